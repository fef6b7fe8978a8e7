/*
 * A group of child geometries held in the given order in an unmodifiable copy, so later changes to
 * the caller's list do not reach it. Unlike AGeom, explode yields the children, transform and
 * fromLegacy act child by child so each keeps its own type, and prims flattens all nested
 * primitives.
 */
package eltabex.legacy_2012_1.thunderheadeng.geometry.objs;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import javax.vecmath.Matrix4d;

import eltabex.legacy_2012_1.LegacyDictionary_2012_1;

/** Geometries taken together; their primitives follow each other in the children's order. */
public class GeomGroup extends AGeom {
	static final long serialVersionUID = 1L;

	public final List<IGeom> children;

	public GeomGroup(List<? extends IGeom> children) {
		this.children = Collections.unmodifiableList(new ArrayList<IGeom>(children));
	}

	@Override
	public Collection<IGeom> explode(Collection<IGeom> parts) {
		parts.addAll(children);
		return parts;
	}

	@Override
	public List<IPrimitive> prims() {
		List<IPrimitive> r = new ArrayList<IPrimitive>();
		// Mask 7 takes every face, curve and point of each child, nested groups included.
		for (IGeom c : children)
			r.addAll(GeomUtil.explodeToTypes(c, 7));
		return r;
	}

	@Override
	public boolean isShell() {
		// The group is a shell if any child is; with no children it counts as a solid.
		for (IGeom c : children)
			if (c.isShell())
				return true;
		return false;
	}

	@Override
	public IGeom transform(Matrix4d m, XformOp op) {
		List<IGeom> t = new ArrayList<IGeom>(children.size());
		for (IGeom c : children)
			t.add(c.transform(m, op));
		return new GeomGroup(t);
	}

	@Override
	public thunderheadeng.geometry.objs.IGeom fromLegacy(LegacyDictionary_2012_1 dict) {
		List<thunderheadeng.geometry.objs.IGeom> t = new ArrayList<thunderheadeng.geometry.objs.IGeom>();
		for (IGeom c : children)
			t.add((thunderheadeng.geometry.objs.IGeom) c.fromLegacy(dict));
		return new thunderheadeng.geometry.objs.GeomGroup(t);
	}
}
