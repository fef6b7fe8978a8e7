// Stand-in for the vendor library interface thunderheadeng.scene3d.navtools.IToolController (not available): written from its callers.
package thunderheadeng.scene3d.navtools;

import thunderheadeng.scene3d.nativebuffered.View;
import thunderheadeng.scene3d.picking.GeomPicker;

/** What the mouse tools of a view work with: the view, the picker of its objects and a status line. */
public interface IToolController {
	View getView();

	GeomPicker getPicker();

	void setStatusMessage(String msg);
}
