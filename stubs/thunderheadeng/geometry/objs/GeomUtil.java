// Stand-in for the vendor library class thunderheadeng.geometry.objs.GeomUtil (not available): written from its callers.
package thunderheadeng.geometry.objs;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/** Explode, group and degree-of-freedom helpers. */
public final class GeomUtil {
	private GeomUtil() {
	}

	/** @return the primitives of the types in the mask (1 faces, 2 curves, 4 points), in prim order */
	public static List<IPrimitive> explodeToTypes(IGeom geom, int mask) {
		List<IPrimitive> r = new ArrayList<IPrimitive>();
		collect(geom, mask, r);
		return r;
	}

	private static void collect(IGeom geom, int mask, List<IPrimitive> r) {
		if (geom instanceof IPrimitive) {
			if (geom.getNumPrims(mask) > 0)
				r.add((IPrimitive) geom);
		} else if (geom.canExplode())
			for (IGeom g : geom.explode(new ArrayList<IGeom>()))
				collect(g, mask, r);
	}

	/** @return the primitives that are instances of any of the types, in prim order */
	@SuppressWarnings("unchecked")
	public static <T> List<T> explode(IGeom geom, Class<?>... types) {
		List<T> r = new ArrayList<T>();
		for (IPrimitive p : explodeToTypes(geom, 7))
			for (Class<?> c : types)
				if (c.isInstance(p)) {
					r.add((T) p);
					break;
				}
		return r;
	}

	/** @return the single geometry, an empty one, or a group */
	public static IGeom group(List<? extends IGeom> geoms) {
		return geoms.isEmpty() ? EmptyGeom.INSTANCE : geoms.size() == 1 ? geoms.get(0) : new GeomGroup(geoms);
	}

	/** @return the freedoms of geometries taken together */
	public static IDOF groupDOFs(Set<IDOF> dofs) {
		Set<IDOF> all = new LinkedHashSet<IDOF>();
		for (IDOF d : dofs)
			if (d instanceof IDOF.CompositeDOF)
				all.addAll(((IDOF.CompositeDOF) d).dofs);
			else if (d != IDOF.FREE)
				all.add(d);
		return all.isEmpty() ? IDOF.FREE : all.size() == 1 ? all.iterator().next() : new IDOF.CompositeDOF(all);
	}
}
