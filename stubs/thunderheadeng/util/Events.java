// Stand-in for the vendor library class thunderheadeng.util.Events (not available): written from its callers.
package thunderheadeng.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Collects added, removed and changed events of a model's objects, one {@link EventChannel} per class, while
 * updates are paused, and hands them to the observers when the last pause ends.
 */
public class Events {
	private Map<Class<?>, EventChannel<?>> d_channels = new LinkedHashMap<>();
	private final List<IEventObserver> d_observers = new ArrayList<>();
	private int d_pauseCount;

	public void addObserver(IEventObserver observer) {
		if (!d_observers.contains(observer))
			d_observers.add(observer);
	}

	public void removeObserver(IEventObserver observer) {
		d_observers.remove(observer);
	}

	public void pause() {
		d_pauseCount++;
	}

	/**
	 * Ends one pause; when it was the last, fires the collected events (again while observers cause new ones).
	 * 
	 * @return true if events were fired.
	 */
	public boolean resume() {
		if (d_pauseCount > 0)
			d_pauseCount--;
		if (d_pauseCount > 0)
			return false;
		boolean fired = false;
		while (!d_channels.isEmpty()) {
			Events fire = new Events();
			fire.d_channels = d_channels;
			d_channels = new LinkedHashMap<>();
			d_pauseCount++;
			try {
				for (IEventObserver o : new ArrayList<>(d_observers))
					o.update(fire);
			} finally {
				d_pauseCount--;
			}
			fired = true;
		}
		return fired;
	}

	private EventChannel<?> channel(Object obj) {
		return d_channels.computeIfAbsent(obj.getClass(), EventChannel::new);
	}

	private boolean record(Collection<?> objs, int kind, Object[] changes) {
		pause();
		for (Object o : objs) {
			if (o == null)
				continue;
			if (kind == 0)
				channel(o).added(o);
			else if (kind == 1)
				channel(o).removed(o);
			else
				channel(o).changed(o, changes);
		}
		return resume();
	}

	public boolean added(Object... objs) {
		return record(Arrays.asList(objs), 0, null);
	}

	public boolean added(Collection<?> objs) {
		return record(objs, 0, null);
	}

	public boolean removed(Object... objs) {
		return record(Arrays.asList(objs), 1, null);
	}

	public boolean removed(Collection<?> objs) {
		return record(objs, 1, null);
	}

	/**
	 * @param changes
	 *            the change types; none means {@link EventChannel#EVT_GENERAL}.
	 */
	public boolean changed(Object obj, Object... changes) {
		return record(Arrays.asList(obj), 2, changes);
	}

	public boolean changed(Collection<?> objs, Object... changes) {
		return record(objs, 2, changes);
	}

	private static boolean matches(Class<?> cls, Class<?> type, Class<?>[] ignore) {
		if (!type.isAssignableFrom(cls))
			return false;
		for (Class<?> i : ignore)
			if (i.isAssignableFrom(cls))
				return false;
		return true;
	}

	/**
	 * @return the channels of the classes that are a kind of type and of none of the ignored types.
	 */
	public Set<EventChannel> getAffectedChannels(Class<?> type, Class<?>... ignore) {
		Set<EventChannel> result = new LinkedHashSet<>();
		for (EventChannel<?> c : d_channels.values())
			if (c.isModified() && matches(c.getType(), type, ignore))
				result.add(c);
		return result;
	}

	/**
	 * @return the merged events of the objects that are a kind of type and of none of the ignored types.
	 */
	@SuppressWarnings("unchecked")
	public <T> IEventRecord<T> getEvents(Class<T> type, Class<?>... ignore) {
		EventChannel<T> merged = new EventChannel<>(type);
		for (EventChannel<?> c : getAffectedChannels(type, ignore))
			merged.addAll(c);
		return merged;
	}

	public boolean isModified() {
		return !d_channels.isEmpty();
	}
}
