// Stand-in for the vendor library class thunderheadeng.scene3d.picking.DefaultFilter (not available): written from its callers.
package thunderheadeng.scene3d.picking;

import java.util.Arrays;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

/** Accepts objects of the given classes (any if none) and hits of the given kinds (any if none). */
public class DefaultFilter implements IIsectFilter {
	private final List<Class<?>> d_types;
	private final Set<GeomType> d_geomTypes;

	public DefaultFilter(Class<?>... types) {
		this(types, new GeomType[0]);
	}

	public DefaultFilter(GeomType... geomTypes) {
		this(new Class<?>[0], geomTypes);
	}

	public DefaultFilter(Class<?> type, GeomType geomType) {
		this(new Class<?>[] { type }, new GeomType[] { geomType });
	}

	private DefaultFilter(Class<?>[] types, GeomType[] geomTypes) {
		d_types = Arrays.asList(types.clone());
		d_geomTypes = geomTypes.length == 0 ? EnumSet.allOf(GeomType.class) : EnumSet.copyOf(Arrays.asList(geomTypes));
	}

	@Override
	public boolean acceptPickObject(Object obj) {
		if (d_types.isEmpty())
			return true;
		for (Class<?> c : d_types)
			if (c.isInstance(obj))
				return true;
		return false;
	}

	@Override
	public boolean acceptPickObjType(Class<?> type) {
		if (d_types.isEmpty())
			return true;
		for (Class<?> c : d_types)
			if (c.isAssignableFrom(type) || type.isAssignableFrom(c))
				return true;
		return false;
	}

	@Override
	public boolean acceptGeomType(Object obj, GeomType type) {
		return d_geomTypes.contains(type);
	}
}
