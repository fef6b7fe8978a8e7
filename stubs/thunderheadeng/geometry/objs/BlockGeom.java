// Stand-in for the vendor library class thunderheadeng.geometry.objs.BlockGeom (not available): written from its callers.
package thunderheadeng.geometry.objs;

import javax.vecmath.Matrix4d;
import javax.vecmath.Point3d;

import thunderheadeng.geometry.AABox;

/** An axis-aligned box that stays one: other transforms give the box around the transformed corners. */
public class BlockGeom extends AABoxGeom {
	static final long serialVersionUID = 1L;

	public BlockGeom(Point3d min, Point3d max, int swizzle) {
		super(min, max, swizzle);
	}

	@Override
	AABoxGeom newBox(Point3d min, Point3d max, int swizzle) {
		return new BlockGeom(min, max, swizzle);
	}

	@Override
	public IDOF getDOF() {
		return IDOF.ALIGNED;
	}

	@Override
	public IGeom transform(Matrix4d xform, XformOp op) {
		int[] map = axisMap(xform);
		if (map != null)
			return transformAligned(xform, map);
		AABox b = new AABox();
		for (int i = 0; i < 8; i++)
			b.add(xf(xform, new Point3d((i & 1) == 0 ? min.x : max.x, (i & 2) == 0 ? min.y : max.y, (i & 4) == 0 ? min.z : max.z)));
		return new BlockGeom(b.getMin(), b.getMax(), swizzle);
	}
}
