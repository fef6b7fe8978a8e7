// Stand-in for the vendor library interface thunderheadeng.scene3d.navtools.ISelectionLogic (not available): written from its callers.
package thunderheadeng.scene3d.navtools;

import java.awt.event.MouseEvent;
import java.util.Collection;

import javax.vecmath.Point2d;

import thunderheadeng.scene3d.picking.GeomPicker;
import thunderheadeng.scene3d.picking.IIsectFilter;
import thunderheadeng.scene3d.picking.IsectInfo;

/** What a click or a dragged box of the {@link CursorTool} selects. */
public interface ISelectionLogic {
	/** How many pixels from the mouse a vertex or an edge may be picked. */
	double PICK_TOLERANCE = 4;

	IIsectFilter getSelectionFilter(CursorTool ct);

	/** A click at the screen point sp. */
	void selectSingle(CursorTool ct, MouseEvent me, Point2d sp, GeomPicker picker);

	/** A box dragged from sp1 to sp2. */
	void selectMultiple(CursorTool ct, MouseEvent me, Point2d sp1, Point2d sp2, GeomPicker picker);

	/** @return the hits under the screen point in the tool's view, best first */
	static Collection<IsectInfo> find(CursorTool ct, GeomPicker picker, Point2d sp, IIsectFilter filter) {
		return picker.pickPoints(ct.getView(), sp, filter, PICK_TOLERANCE);
	}

	/** @return the objects seen in the screen box in the tool's view */
	static Collection<Object> find(CursorTool ct, GeomPicker picker, Point2d sp1, Point2d sp2, IIsectFilter filter) {
		return picker.pickBox(ct.getView(), sp1, sp2, filter);
	}
}
