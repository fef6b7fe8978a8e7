// Stand-in for the vendor library class thunderheadeng.geometry.objs.TransformedGeom (not available): written from its callers.
package thunderheadeng.geometry.objs;

import java.util.ArrayList;
import java.util.Collection;

import javax.vecmath.Matrix4d;

/** A geometry placed by a transform; exploding it gives the base's parts transformed. */
public class TransformedGeom extends AGeom implements IProxyGeom {
	static final long serialVersionUID = 1L;

	public final Matrix4d xform;
	public final IGeom geom;

	public TransformedGeom(Matrix4d xform, IGeom geom) {
		this.xform = new Matrix4d(xform);
		this.geom = geom;
	}

	/** @return the geometry with nested transforms merged into one */
	public static TransformedGeom collapse(TransformedGeom geom) {
		return geom.collapse();
	}

	@Override
	public IGeom getBase() {
		return geom;
	}

	@Override
	public TransformedGeom collapse() {
		if (!(geom instanceof TransformedGeom))
			return this;
		TransformedGeom inner = ((TransformedGeom) geom).collapse();
		Matrix4d m = new Matrix4d(xform);
		m.mul(inner.xform);
		return new TransformedGeom(m, inner.geom);
	}

	@Override
	public boolean canExplode() {
		return geom.canExplode() || geom instanceof IPrimitive;
	}

	@Override
	public Collection<IGeom> explode(Collection<IGeom> results) {
		if (!geom.canExplode())
			results.add(geom.transform(xform, XformOp.RETAINED));
		else
			for (IGeom g : geom.explode(new ArrayList<IGeom>()))
				results.add(g.transform(xform, XformOp.RETAINED));
		return results;
	}

	@Override
	public int getNumPrims(int mask) {
		return geom.getNumPrims(mask);
	}

	@Override
	public boolean isShell() {
		return geom.isShell();
	}

	@Override
	public IDOF getDOF() {
		return geom.getDOF();
	}

	@Override
	public boolean isAxisAlignedBlock(Matrix4d m) {
		Matrix4d all = new Matrix4d(xform);
		if (m != null)
			all.mul(m, xform);
		return geom.isAxisAlignedBlock(all);
	}

	@Override
	public IGeom optimize(IPointOptimizer optimizer) {
		IGeom g = geom.optimize(optimizer);
		return g == geom ? this : new TransformedGeom(xform, g);
	}

	@Override
	public IGeom transform(Matrix4d m, XformOp op) {
		Matrix4d all = new Matrix4d();
		all.mul(m, xform);
		return new TransformedGeom(all, geom);
	}
}
