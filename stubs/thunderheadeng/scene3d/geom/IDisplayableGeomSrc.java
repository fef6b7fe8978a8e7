// Stand-in for the vendor library class thunderheadeng.scene3d.geom.IDisplayableGeomSrc (not available): written from its callers.
package thunderheadeng.scene3d.geom;

import thunderheadeng.geometry.AABox;

/** An object shown in a 3D scene. */
public interface IDisplayableGeomSrc {
	AABox getBounds();

	DisplayGeom getDisplayGeom(IDisplayProps props);

	boolean isVisible();

	void setVisible(boolean visible);
}
