// Stand-in for the vendor library class thunderheadeng.scene3d.geom.IUVPrim (not available): written from its callers.
package thunderheadeng.scene3d.geom;

import java.io.Serializable;
import java.util.List;

import javax.vecmath.Point2d;

import thunderheadeng.geometry.objs.IPolygon;

/** Generates the texture coordinates of one primitive. */
public interface IUVPrim extends Serializable {
	/** Where imported texture coordinates came from. */
	interface Src extends Serializable {
	}

	/** Appends one coordinate per polygon point, loop by loop. */
	void generate(IPolygon poly, IPrimProps props, List<Point2d> uvs);

	/** @return the source of the coordinates, or null if they are generated */
	Src getSource();
}
