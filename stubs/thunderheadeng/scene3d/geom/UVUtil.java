// Stand-in for the vendor library class thunderheadeng.scene3d.geom.UVUtil (not available): written from its callers.
package thunderheadeng.scene3d.geom;

/** Conversions between generator sources and arrays. */
public final class UVUtil {
	private UVUtil() {
	}

	/** @return the generators of primitives start .. start+count-1 ({@link UVEmpty#PRIM} past the source's end) */
	public static IUVPrim[] flatten(IUVObj obj, int start, int count) {
		IUVPrim[] r = new IUVPrim[count];
		IUVPrimIterator it = obj.iterator(start);
		for (int i = 0; i < count; i++)
			r[i] = it.hasNext() ? it.next() : UVEmpty.PRIM;
		return r;
	}

	/** @return the most compact source for the generators: empty, uniform or flattened */
	public static IUVObj compact(IUVPrim[] prims) {
		for (IUVPrim p : prims)
			if (!p.equals(prims[0]))
				return new UVFlattened(prims);
		return prims.length == 0 || prims[0] == UVEmpty.PRIM ? UVEmpty.OBJ : new UVUniform(prims[0]);
	}
}
