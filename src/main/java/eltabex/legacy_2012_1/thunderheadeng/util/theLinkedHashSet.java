package eltabex.legacy_2012_1.thunderheadeng.util;

import java.io.Serializable;
import java.util.Collection;
import java.util.Set;

/**
 *  A thin slice between the standard LinkedHashSet and theHashSet.
 *  This class provides the insertion-ordered behaviour of LinkedHashSet
 *  on top of theHashSet.
 */
public class theLinkedHashSet<E> extends theHashSet<E> implements Set<E>, Cloneable, Serializable
{
    /**
     * Keep this value fixed so that previously serialized instances still deserialize.
     */
    private static final long serialVersionUID = -2851667679971038690L;

    /**
     *  Constructs a new, empty theLinkedHashSet with the specified
     *  initial capacity and load factor.
     */
    public theLinkedHashSet(int initialCapacity, float loadFactor) {
        // Every constructor passes true as the third argument to theHashSet. Any new constructor
        // should do the same so that all instances are built alike.
        super(initialCapacity, loadFactor, true);
    }

    /**
     *  Constructs a new, empty theLinkedHashSet with the specified
     *  initial capacity, load factor, and element hasher.
     */
    public theLinkedHashSet(int initialCapacity, float loadFactor, IHasher<E> hasher) {
        super(initialCapacity, loadFactor, true, hasher);
    }

    /**
     *  Constructs a new, empty theLinkedHashSet with the specified
     *  initial capacity and the default load factor of 0.75.
     */
    public theLinkedHashSet(int initialCapacity) {
        super(initialCapacity, .75f, true);
    }

    /**
     *  Constructs a new, empty theLinkedHashSet with the specified
     *  initial capacity, the default load factor of 0.75, and
     *  element hasher.
     */
    public theLinkedHashSet(int initialCapacity, IHasher<E> hasher) {
        super(initialCapacity, .75f, true, hasher);
    }

    /**
     *  Constructs a new, empty theLinkedHashSet with a default initial
     *  capacity of 16 and the default load factor of 0.75.
     */
    public theLinkedHashSet() {
        super(16, .75f, true);
    }

    /**
     *  Constructs a new, empty theLinkedHashSet with a default initial
     *  capacity of 16, the default load factor of 0.75, and element
     *  hasher.
     */
    public theLinkedHashSet(IHasher<E> hasher) {
        super(16, .75f, true, hasher);
    }

    /**
     *  Constructs a new theLinkedHashSet with the same elements as
     *  the given Collection, in the order returned by its iterator.
     *  The capacity is derived from the collection size and the
     *  load factor is 0.75.
     */
    public theLinkedHashSet(Collection<? extends E> c) {
        // Capacity is twice the size with a floor of 11. For example, 3 elements give 11 and 100
        // give 200, which leaves headroom under the 0.75 load factor. A null collection throws
        // NullPointerException here, before any set exists.
        super(Math.max(2*c.size(), 11), .75f, true);
        // Elements are added only after the base set is built, so insertion order follows the
        // collection's iterator.
        addAll(c);
    }

    /**
     *  Constructs a new theLinkedHashSet with the same elements as
     *  the given Collection, in the order returned by its iterator,
     *  using the specified element hasher.  The capacity is derived
     *  from the collection size and the load factor is 0.75.
     */
    public theLinkedHashSet(IHasher<E> hasher, Collection<? extends E> c) {
        // The hasher reaches super() before addAll, so the copied elements are hashed with it.
        super(Math.max(2*c.size(), 11), .75f, true, hasher);
        addAll(c);
    }
}
