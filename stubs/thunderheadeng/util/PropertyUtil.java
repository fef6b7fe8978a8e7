// Stand-in for the vendor library class thunderheadeng.util.PropertyUtil (not available): written from its callers.
package thunderheadeng.util;

import java.util.Collection;

/** Reads and writes one property of several objects at once (for editing a multiple selection). */
public class PropertyUtil {
	private PropertyUtil() {
	}

	/** A property of the objects of type K, with values of type V. */
	public interface IProp<K, V> {
		Class<K> getType();

		Object get(K obj);

		void set(K obj, V value);

		boolean equal(V v1, V v2);
	}

	/** A property whose values are compared with theUtil.equal unless equal is overridden. */
	public abstract static class AProp<K, V> implements IProp<K, V> {
		private final Class<K> d_type;

		public AProp(Class<K> type) {
			d_type = type;
		}

		@Override
		public Class<K> getType() {
			return d_type;
		}

		@Override
		public boolean equal(V v1, V v2) {
			return theUtil.equal(v1, v2);
		}
	}

	/** @return the value the property has on all objects of its type among objs, or null if they differ or there are none. */
	@SuppressWarnings("unchecked")
	public static Object getProperty(IProp prop, Collection<?> objs) {
		Object value = null;
		boolean first = true;
		for (Object o : objs) {
			if (!prop.getType().isInstance(o))
				continue;
			Object v = prop.get(o);
			if (first)
				value = v;
			else if (!prop.equal(value, v))
				return null;
			first = false;
		}
		return value;
	}

	/** Sets the property on the objects of its type among objs that do not have the value yet. */
	@SuppressWarnings("unchecked")
	public static void setProperty(IProp prop, Object value, Collection<?> objs) {
		for (Object o : objs)
			if (prop.getType().isInstance(o) && !prop.equal(prop.get(o), value))
				prop.set(o, value);
	}
}
