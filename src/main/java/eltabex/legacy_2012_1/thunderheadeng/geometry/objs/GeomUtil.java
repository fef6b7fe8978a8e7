package eltabex.legacy_2012_1.thunderheadeng.geometry.objs;

import java.util.ArrayList;
import java.util.List;

/** Taking geometry apart and putting it together. */
public final class GeomUtil {
	private GeomUtil() {
	}

	/** @return the geometries inside the groups (and nested groups) of geom; geom itself if it is no group. */
	public static List<IGeom> flatten(IGeom geom) {
		return flatten(geom, new ArrayList<IGeom>());
	}

	public static List<IGeom> flatten(IGeom geom, List<IGeom> result) {
		if (geom instanceof GeomGroup)
			for (IGeom c : ((GeomGroup) geom).children)
				flatten(c, result);
		else
			result.add(geom);
		return result;
	}

	/** @return the primitives of geom of the types in the mask (1 faces, 2 curves, 4 points), in prim order. */
	public static List<IPrimitive> explodeToTypes(IGeom geom, int mask) {
		List<IPrimitive> r = new ArrayList<IPrimitive>();
		for (IPrimitive p : prims(geom))
			if ((((APrimitive) p).type() & mask) != 0)
				r.add(p);
		return r;
	}

	/** @return the primitives of geom that are of the class. */
	public static <T> List<T> explode(IGeom geom, Class<T> cls) {
		List<T> r = new ArrayList<T>();
		for (IPrimitive p : prims(geom))
			if (cls.isInstance(p))
				r.add(cls.cast(p));
		return r;
	}

	private static List<IPrimitive> prims(IGeom geom) {
		if (geom instanceof AGeom)
			return ((AGeom) geom).prims();
		List<IPrimitive> r = new ArrayList<IPrimitive>();
		for (IGeom part : geom.explode(new ArrayList<IGeom>()))
			r.addAll(prims(part));
		return r;
	}

	/** @return the geometries as one: nothing, the only one, or a group. */
	public static IGeom group(List<IGeom> geoms) {
		if (geoms.isEmpty())
			return EmptyGeom.INSTANCE;
		return geoms.size() == 1 ? geoms.get(0) : new GeomGroup(geoms);
	}
}
