// Stand-in for the vendor library class thunderheadeng.geometry.objs.GeomGroup (not available): written from its callers.
package thunderheadeng.geometry.objs;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.vecmath.Matrix4d;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import thunderheadeng.geometry.AABox;
import thunderheadeng.geometry.ConvexHull;
import thunderheadeng.geometry.search.IResult;
import thunderheadeng.geometry.search.ITest;
import thunderheadeng.scene3d.picking.IIsectCollector;
import thunderheadeng.scene3d.picking.IIsectFilter;

/** A list of geometries taken together; the prims are the children's prims in order. */
public class GeomGroup extends AGeom {
	static final long serialVersionUID = 1L;

	public final List<IGeom> children;

	public GeomGroup(List<? extends IGeom> children) {
		this.children = Collections.unmodifiableList(new ArrayList<IGeom>(children));
	}

	@Override
	public Collection<IGeom> explode(Collection<IGeom> results) {
		results.addAll(children);
		return results;
	}

	@Override
	public AABox getBoundingBox(AABox result) {
		for (IGeom g : children)
			g.getBoundingBox(result);
		return result;
	}

	@Override
	public int getNumPrims(int mask) {
		int n = 0;
		for (IGeom g : children)
			n += g.getNumPrims(mask);
		return n;
	}

	@Override
	public boolean isShell() {
		for (IGeom g : children)
			if (g.isShell())
				return true;
		return children.isEmpty();
	}

	@Override
	public IDOF getDOF() {
		Set<IDOF> dofs = new HashSet<IDOF>();
		for (IGeom g : children)
			dofs.add(g.getDOF());
		return GeomUtil.groupDOFs(dofs);
	}

	@Override
	public boolean isAxisAlignedBlock(Matrix4d xform) {
		return children.size() == 1 && children.get(0).isAxisAlignedBlock(xform);
	}

	@Override
	public GeomGroup optimize(IPointOptimizer optimizer) {
		List<IGeom> opt = new ArrayList<IGeom>(children.size());
		boolean changed = false;
		for (IGeom g : children) {
			IGeom o = g.optimize(optimizer);
			changed |= o != g;
			opt.add(o);
		}
		return changed ? new GeomGroup(opt) : this;
	}

	@Override
	public IGeom transform(Matrix4d xform, XformOp op) {
		List<IGeom> r = new ArrayList<IGeom>(children.size());
		for (IGeom g : children)
			r.add(g.transform(xform, op));
		return new GeomGroup(r);
	}

	@Override
	public void pickPoints(IIsectCollector collector, IIsectFilter filter, Object tag, Point3d start, Point3d end,
			Vector3d dir, ITest<AABox> test) {
		for (IGeom g : children)
			g.pickPoints(collector, filter, tag, start, end, dir, test);
	}

	@Override
	public boolean intersectsBox(Object tag, IIsectFilter filter, ConvexHull hull) {
		for (IGeom g : children)
			if (g.intersectsBox(tag, filter, hull))
				return true;
		return false;
	}

	@Override
	public void find(ITest<AABox> test, IResult<? super IPrimitive> results) {
		for (IGeom g : children)
			g.find(test, results);
	}

	@Override
	public void getAll(IResult<? super IPrimitive> results) {
		for (IGeom g : children)
			g.getAll(results);
	}
}
