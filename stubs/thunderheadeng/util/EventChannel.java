// Stand-in for the vendor library class thunderheadeng.util.EventChannel (not available): written from its callers.
package thunderheadeng.util;

import java.util.Arrays;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * The events of the objects of one class. Events merge: an add followed by a remove cancels out, a remove followed
 * by an add leaves a change, and changes of added or removed objects are dropped.
 */
public class EventChannel<T> implements IEventRecord<T> {
	/** Change type of a change event that gives none. */
	public static final Object EVT_GENERAL = "EVT_GENERAL";

	private static final int ADDED = 1, REMOVED = 2, CHANGED = 3;

	private static class State {
		int kind;
		final Set<Object> changes = new LinkedHashSet<>();
	}

	private final Class<?> d_type;
	private final Map<Object, State> d_states = new IdentityHashMap<>();

	public EventChannel(Class<?> type) {
		d_type = type;
	}

	/** The class of the objects of this channel, or null for a merged record. */
	public Class<?> getType() {
		return d_type;
	}

	void added(Object obj) {
		State s = d_states.get(obj);
		if (s == null) {
			s = new State();
			d_states.put(obj, s);
		} else if (s.kind == REMOVED) {
			s.kind = CHANGED;
			s.changes.add(EVT_GENERAL);
			return;
		}
		s.kind = ADDED;
		s.changes.clear();
	}

	void removed(Object obj) {
		State s = d_states.get(obj);
		if (s != null && s.kind == ADDED) {
			d_states.remove(obj);
			return;
		}
		if (s == null) {
			s = new State();
			d_states.put(obj, s);
		}
		s.kind = REMOVED;
		s.changes.clear();
	}

	void changed(Object obj, Object... changes) {
		State s = d_states.get(obj);
		if (s == null) {
			s = new State();
			s.kind = CHANGED;
			d_states.put(obj, s);
		} else if (s.kind != CHANGED) {
			return;
		}
		if (changes.length == 0)
			s.changes.add(EVT_GENERAL);
		else
			Collections.addAll(s.changes, changes);
	}

	/** Adds the events of another channel, which holds other objects. */
	void addAll(EventChannel<?> other) {
		d_states.putAll(other.d_states);
	}

	@SuppressWarnings("unchecked")
	private Set<T> collect(int kind, Object[] changes, boolean notOfType) {
		Set<T> result = new IdentityHashSet<>();
		for (Map.Entry<Object, State> e : d_states.entrySet()) {
			State s = e.getValue();
			if (s.kind != kind)
				continue;
			if (changes.length == 0) {
				result.add((T) e.getKey());
				continue;
			}
			Set<Object> wanted = new LinkedHashSet<>(Arrays.asList(changes));
			boolean match = false;
			for (Object c : s.changes) {
				if (wanted.contains(c) != notOfType) {
					match = true;
					break;
				}
			}
			if (match)
				result.add((T) e.getKey());
		}
		return result;
	}

	@Override
	public Set<T> getAddedObjs() {
		return collect(ADDED, new Object[0], false);
	}

	@Override
	public Set<T> getRemovedObjs() {
		return collect(REMOVED, new Object[0], false);
	}

	@Override
	public Set<T> getChangedObjs(Object... changes) {
		return collect(CHANGED, changes, false);
	}

	@Override
	public Set<T> getChangedNotOfType(Object... changes) {
		return changes.length == 0 ? getChangedObjs() : collect(CHANGED, changes, true);
	}

	private boolean has(int kind) {
		for (State s : d_states.values())
			if (s.kind == kind)
				return true;
		return false;
	}

	@Override
	public boolean hasAddedObjs() {
		return has(ADDED);
	}

	@Override
	public boolean hasRemovedObjs() {
		return has(REMOVED);
	}

	public boolean hasChangedObjs() {
		return has(CHANGED);
	}

	/** @return whether every change of an object has only change types among the given ones */
	public boolean areChangesExclusiveTo(Object... changes) {
		Set<Object> allowed = new LinkedHashSet<>(Arrays.asList(changes));
		for (State s : d_states.values())
			if (s.kind == CHANGED && !allowed.containsAll(s.changes))
				return false;
		return true;
	}

	@Override
	public boolean isChanged(Object obj) {
		State s = d_states.get(obj);
		return s != null && s.kind == CHANGED;
	}

	@Override
	public boolean containsChange(Object change) {
		for (State s : d_states.values())
			if (s.changes.contains(change))
				return true;
		return false;
	}

	@Override
	public boolean isModified() {
		return !d_states.isEmpty();
	}
}
