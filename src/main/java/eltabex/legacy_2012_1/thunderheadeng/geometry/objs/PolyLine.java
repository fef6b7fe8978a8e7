package eltabex.legacy_2012_1.thunderheadeng.geometry.objs;

import javax.vecmath.Matrix4d;
import javax.vecmath.Point3d;

import eltabex.legacy_2012_1.LegacyDictionary_2012_1;

/** A curve of straight segments between vertices (closed when the last vertex repeats the first). */
public class PolyLine extends APrimitive implements ICurve {
	static final long serialVersionUID = 1L;

	public final Point3d[] verts;

	public PolyLine(Point3d[] verts) {
		this.verts = verts;
	}

	@Override
	Point3d[] points() {
		return verts;
	}

	@Override
	int type() {
		return 2;
	}

	@Override
	APrimitive xf(Matrix4d m) {
		return new PolyLine(xf(m, verts));
	}

	@Override
	public thunderheadeng.geometry.objs.IGeom fromLegacy(LegacyDictionary_2012_1 dict) {
		return new thunderheadeng.geometry.objs.PolyLine(verts);
	}
}
