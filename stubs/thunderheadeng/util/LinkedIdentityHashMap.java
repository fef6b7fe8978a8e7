// Stand-in for the vendor library class thunderheadeng.util.LinkedIdentityHashMap (not available): written from its callers.
package thunderheadeng.util;

import java.util.AbstractMap;
import java.util.AbstractSet;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * A map that compares its keys by reference and iterates in insertion order.
 */
public class LinkedIdentityHashMap<K, V> extends AbstractMap<K, V> {
	/** Wraps a key so that a LinkedHashMap compares it by reference. */
	private static final class Ref {
		final Object key;

		Ref(Object key) {
			this.key = key;
		}

		@Override
		public boolean equals(Object o) {
			return o instanceof Ref && ((Ref) o).key == key;
		}

		@Override
		public int hashCode() {
			return System.identityHashCode(key);
		}
	}

	private final LinkedHashMap<Ref, V> d_map = new LinkedHashMap<>();

	@Override
	public V put(K key, V value) {
		return d_map.put(new Ref(key), value);
	}

	@Override
	public V get(Object key) {
		return d_map.get(new Ref(key));
	}

	@Override
	public boolean containsKey(Object key) {
		return d_map.containsKey(new Ref(key));
	}

	@Override
	public V remove(Object key) {
		return d_map.remove(new Ref(key));
	}

	@Override
	public void clear() {
		d_map.clear();
	}

	@Override
	public int size() {
		return d_map.size();
	}

	@Override
	public Set<Map.Entry<K, V>> entrySet() {
		return new AbstractSet<Map.Entry<K, V>>() {
			@Override
			public Iterator<Map.Entry<K, V>> iterator() {
				Iterator<Map.Entry<Ref, V>> it = d_map.entrySet().iterator();
				return new Iterator<Map.Entry<K, V>>() {
					@Override
					public boolean hasNext() {
						return it.hasNext();
					}

					@Override
					@SuppressWarnings("unchecked")
					public Map.Entry<K, V> next() {
						Map.Entry<Ref, V> e = it.next();
						return new AbstractMap.SimpleEntry<K, V>((K) e.getKey().key, e.getValue()) {
							@Override
							public V setValue(V value) {
								super.setValue(value);
								return e.setValue(value);
							}
						};
					}

					@Override
					public void remove() {
						it.remove();
					}
				};
			}

			@Override
			public int size() {
				return d_map.size();
			}
		};
	}
}
