// Stand-in for the vendor library class thunderheadeng.geometry.IMutableGeomSrc (not available): written from its callers.
package thunderheadeng.geometry;

import thunderheadeng.geometry.objs.IGeom;

/** An object whose geometry can be read and replaced (e.g. by handle manipulation). */
public interface IMutableGeomSrc {
	IGeom getGeom();

	void setGeom(IGeom geom);
}
