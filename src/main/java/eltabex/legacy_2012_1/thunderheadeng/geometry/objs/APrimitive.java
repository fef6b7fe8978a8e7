package eltabex.legacy_2012_1.thunderheadeng.geometry.objs;

import java.util.Collections;
import java.util.List;

import javax.vecmath.Matrix4d;
import javax.vecmath.Point3d;

/** A primitive: its own only part. */
public abstract class APrimitive extends AGeom implements IPrimitive {
	static final long serialVersionUID = 1L;

	/** @return the points of the primitive (the outer loop first for a face). */
	abstract Point3d[] points();

	/** @return the prim type: 1 face, 2 curve, 4 point. */
	abstract int type();

	/** @return the primitive transformed by m. */
	abstract APrimitive xf(Matrix4d m);

	@Override
	public List<IPrimitive> prims() {
		return Collections.<IPrimitive> singletonList(this);
	}

	@Override
	public boolean canExplode() {
		return false;
	}

	@Override
	public IGeom transform(Matrix4d m, XformOp op) {
		return xf(m);
	}
}
