// Stand-in for the vendor library class thunderheadeng.scene3d.geom.PropsUtil (not available): written from its callers.
package thunderheadeng.scene3d.geom;

import java.util.Set;

import thunderheadeng.geometry.objs.IGeom;

/** Helpers on display properties. */
public final class PropsUtil {
	private PropsUtil() {
	}

	/** Adds the (non-null) materials the properties of the geometry's primitives refer to. */
	@SuppressWarnings("unchecked")
	public static void getReferencedMaterials(IGeom geom, IPropsSrc props, Set<?> materials) {
		int n = geom.getNumPrims(7);
		for (int i = 0; i < n;) {
			IMaterial m = props.get(i).getMaterial();
			if (m != null)
				((Set<Object>) materials).add(m);
			i += props.getUniformCount(i, n - i);
		}
	}
}
