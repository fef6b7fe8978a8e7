// Stand-in for the vendor library class thunderheadeng.geometry.objs.EmptyGeom (not available): written from its callers.
package thunderheadeng.geometry.objs;

import java.util.Collection;

import javax.vecmath.Matrix4d;

/** Geometry without any primitive. */
public final class EmptyGeom extends AGeom {
	static final long serialVersionUID = 1L;

	public static final EmptyGeom INSTANCE = new EmptyGeom();

	private EmptyGeom() {
	}

	private Object readResolve() {
		return INSTANCE;
	}

	@Override
	public boolean canExplode() {
		return false;
	}

	@Override
	public Collection<IGeom> explode(Collection<IGeom> results) {
		return results;
	}

	@Override
	public IGeom optimize(IPointOptimizer optimizer) {
		return this;
	}

	@Override
	public IGeom transform(Matrix4d xform, XformOp op) {
		return this;
	}
}
