// Stand-in for the vendor library class thunderheadeng.legacy.v1.util.LinkedIdentityHashMap (not available): the
// vendor's older package of the same map, written from its callers as thunderheadeng.util.LinkedIdentityHashMap.
package thunderheadeng.legacy.v1.util;

/** A map that compares its keys by reference and iterates in insertion order. */
public class LinkedIdentityHashMap<K, V> extends thunderheadeng.util.LinkedIdentityHashMap<K, V> {
}
