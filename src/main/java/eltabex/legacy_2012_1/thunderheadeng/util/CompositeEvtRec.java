/*
 * Presents several event records, called channels, as one record. Boolean queries ask each channel
 * in list order and stop at the first that answers true. The added, removed and changed object
 * sets are views built on CompositeSet: each view fetches a channel's own set the first time it
 * needs it, keeps it per channel, and answers size, contains, emptiness and iteration by going
 * through the channels in order. getChanges instead merges every channel's changes into one set on
 * its first call and returns that same set afterward.
 */
package eltabex.legacy_2012_1.thunderheadeng.util;

import java.util.AbstractSet;
import java.util.ArrayList;
import java.util.Collection;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Composite model consisting of various channels.<br>
 * This quite awkwardly implemented thing is meant to combine
 * <codes>IEventRecord</codes>'s in a clean but lazy fashion.<br>
 */
public class CompositeEvtRec<ObjT> extends AEventRec<ObjT> {

    private final List<? extends IEventRecord< ? extends ObjT>> d_channels;
    /**
     * Null until the first getChanges call fills it; this class never rebuilds it.
     */
    private Set<Object> d_cachedChanges;

    public CompositeEvtRec(
            Collection<? extends IEventRecord<? extends ObjT>> channels) {
        // A List argument is kept by reference, so later changes to it show through; any other
        // collection is copied into an ArrayList in its iteration order.
        d_channels = channels instanceof List<?> ? (List<? extends IEventRecord<?extends ObjT>>) channels
                : new ArrayList<IEventRecord<?extends ObjT>>(channels);
    }

    @Override
    public boolean isModified() {
        for (IEventRecord rec : d_channels) {
            if (rec.isModified())
                return true;
        }
        return false;
    }

    @Override
    public Set<ObjT> getAddedObjs() {
        // Each call builds a new view with an empty per-channel cache, so channel sets are fetched
        // afresh for it.
        return new CompAddSet();
    }

    @Override
    public Set<ObjT> getRemovedObjs() {
        return new CompRemoveSet();
    }

    @Override
    public Set<Object> getChanges() {
        if (d_cachedChanges == null) {
            d_cachedChanges = new LinkedHashSet<Object>();
            for (IEventRecord rec : d_channels) {
                // LinkedHashSet keeps first-seen order across channels and holds a change reported
                // by several channels once.
                d_cachedChanges.addAll(rec.getChanges());
            }
        }
        return d_cachedChanges;
    }

    @Override
    public Set<ObjT> getChangedObjs(final Object... changes) {
        return new CompChangedObjsSet(changes);
    }

    @Override
    public boolean isChanged(final Object obj) {
        for (IEventRecord c : d_channels) {
            if (c.isChanged(obj)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean containsChange(final Object change) {
        for (IEventRecord c : d_channels) {
            if (c.containsChange(change)) {
                return true;
            }
        }
        return false;
    }

    /** Composite impl of compositet */
    private abstract class CompositeSet<E> extends AbstractSet<E> {
        /**
         * Keyed by reference, so two channel objects that are equal but distinct get separate
         * entries.
         */
        private final Map<IEventRecord< ? extends ObjT>, Set< ? extends E>> d_cachedSets = new IdentityHashMap<IEventRecord< ? extends ObjT>, Set< ? extends E>>();

        protected abstract Set< ? extends E> getSet(IEventRecord< ? extends ObjT> chan);

        @SuppressWarnings("unchecked")
        protected Set< ? extends E> getCachedSet(
                IEventRecord< ? extends ObjT> chan) {
            Set< ? extends E> ret = d_cachedSets.get(chan);
            // A channel's set is fetched on first use, and later size, contains and iteration
            // calls on this view reuse that same set.
            if (ret == null) {
                ret = getSet(chan);
                d_cachedSets.put(chan, ret);
            }
            return ret;
        }

        @Override
        public Iterator<E> iterator() {
            final List<Iterable< ? extends E>> sets = new ArrayList<Iterable< ? extends E>>(
                    d_channels.size());
            for (IEventRecord chan : d_channels)
                sets.add(getCachedSet(chan));
            // Sets are chained in channel order, so iteration yields all of the first channel's
            // objects before any of the second's.
            return new CompositeIterator<E>(sets);
        }

        @Override
        public int size() {
            int ret = 0;
            for (IEventRecord c : d_channels) {
                // Sums the channel sizes: channels holding 2 and 3 objects give 5.
                ret += getCachedSet(c).size();
            }
            return ret;
        }

        @Override
        public boolean contains(Object obj) {
            for (IEventRecord<? extends ObjT> c : d_channels) {
                if (getCachedSet(c).contains(obj)) {
                    return true;
                }
            }
            return false;
        }

        @Override
        public boolean isEmpty() {
            for (IEventRecord chan : d_channels) {
                if (!getCachedSet(chan).isEmpty())
                    return false;
            }
            return true;
        }
    }

    /** models the result of getRemovedObjs() */
    private class CompRemoveSet extends CompositeSet<ObjT> {
        @Override
        protected Set<? extends ObjT> getSet(IEventRecord<? extends ObjT> chan) {
            return chan.getRemovedObjs();
        }
    }

    /** models the result of getAddedObjs() */
    private class CompAddSet extends CompositeSet<ObjT> {
        @Override
        protected Set<? extends ObjT> getSet(IEventRecord<? extends ObjT> chan) {
            return chan.getAddedObjs();
        }
    }

    /** models the result of getChangedObjs(Object[]) */
    private class CompChangedObjsSet extends CompositeSet<ObjT> {
        /**
         * The varargs array is kept as passed and handed unchanged to every channel.
         */
        private final Object[] d_changes;

        public CompChangedObjsSet(Object[] changes) {
            d_changes = changes;
        }

        @Override
        protected Set< ? extends ObjT> getSet(final IEventRecord<? extends ObjT> chan) {
            return chan.getChangedObjs(d_changes);
        }
    }
}
