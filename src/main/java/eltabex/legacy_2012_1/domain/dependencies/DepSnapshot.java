package eltabex.legacy_2012_1.domain.dependencies;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Deque;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import eltabex.legacy_2012_1.domain.IPyroObject;

import thunderheadeng.util.Pair;

/**
 * The references among a 2012 model's objects at one moment. The dependents are the model's objects and the helper
 * objects they hold (input pins, ramps), found through their fields; a helper's owner depends on what the helper
 * refers to. (Its current form, eltabex.domain.dependencies.DepSnapshot, works on current objects.)
 */
public class DepSnapshot {
	/**
	 * Keyed by identity, so two equal but distinct objects keep separate reference lists.
	 */
	private final Map<Object, List<Dependency>> d_dependents = new IdentityHashMap<Object, List<Dependency>>();
	/**
	 * Maps each helper to the model object it was first found under.
	 */
	private final Map<IDirectDependent, IPyroObject> d_owner = new IdentityHashMap<IDirectDependent, IPyroObject>();

	/** Takes the snapshot of the objects (and of the helpers they hold). */
	public DepSnapshot(Collection<? extends IPyroObject> objects) {
		// Shared by all objects, so a helper reachable from two is scanned once and owned by the
		// first.
		Map<Object, Boolean> seen = new IdentityHashMap<Object, Boolean>();
		for (IPyroObject o : objects) {
			if (o instanceof IDirectDependent)
				record((IDirectDependent) o);
			scan(o, o, seen);
		}
	}

	private void record(IDirectDependent d) {
		DepList list = new DepList(d);
		d.takeDepSnapshot(list);
		for (Pair<DLink, IPyroObject> link : list.getLinks()) {
			List<Dependency> deps = d_dependents.get(link.v2);
			if (deps == null)
				d_dependents.put(link.v2, deps = new ArrayList<Dependency>());
			deps.add(new Dependency(link.v1, d));
		}
	}

	/** Finds the helpers value holds (not other model objects), recording them as dependents owned by owner. */
	private void scan(IPyroObject owner, Object value, Map<Object, Boolean> seen) {
		if (value == null || seen.put(value, Boolean.TRUE) != null)
			return;
		// Stops at platform classes so their internal fields are never read.
		for (Class<?> c = value.getClass(); c != null && !c.getName().startsWith("java"); c = c.getSuperclass())
			for (Field f : c.getDeclaredFields()) {
				if (Modifier.isStatic(f.getModifiers()) || f.getType().isPrimitive() || f.isAnnotationPresent(SkipDep.class))
					continue;
				try {
					f.setAccessible(true);
					for (Object v : elements(f.get(value)))
						if (v instanceof IPyroObject || v == null || v.getClass().getName().startsWith("java")) {
							continue;
						} else {
							if (v instanceof IDirectDependent && !d_owner.containsKey(v)) {
								d_owner.put((IDirectDependent) v, owner);
								record((IDirectDependent) v);
							}
							// Nested helpers keep the top-level owner, not the helper that holds
							// them.
							scan(owner, v, seen);
						}
				} catch (ReflectiveOperationException | RuntimeException e) {
					// a field that cannot be read holds no reference we can follow
				}
			}
	}

	private static Collection<?> elements(Object v) {
		if (v instanceof Collection)
			return (Collection<?>) v;
		if (v instanceof Map)
			return ((Map<?, ?>) v).values();
		if (v != null && v.getClass().isArray() && !v.getClass().getComponentType().isPrimitive()) {
			List<Object> l = new ArrayList<Object>();
			for (int i = 0; i < Array.getLength(v); i++)
				l.add(Array.get(v, i));
			return l;
		}
		return Collections.singletonList(v);
	}

	/** @return the references to obj. */
	public List<Dependency> getDependents(Object obj) {
		List<Dependency> deps = d_dependents.get(obj);
		return deps == null ? Collections.<Dependency> emptyList() : deps;
	}

	/**
	 * @return the objects of the class that depend on obj, directly, through the helpers they hold, or through other
	 *         dependent objects.
	 */
	public <T> List<T> getAncestors(Class<T> cls, Object obj) {
		List<T> result = new ArrayList<T>();
		Map<Object, Boolean> seen = new IdentityHashMap<Object, Boolean>();
		Deque<Object> todo = new ArrayDeque<Object>(Collections.singleton(obj));
		// pop takes the front and add appends, so the walk is breadth-first, nearest dependents
		// first.
		while (!todo.isEmpty())
			for (Dependency d : getDependents(todo.pop())) {
				Object dependent = d.source instanceof IPyroObject ? d.source : d_owner.get(d.source);
				// Only dependents are marked seen, so obj itself appears in the result when it
				// depends on itself through a cycle.
				if (dependent == null || seen.put(dependent, Boolean.TRUE) != null)
					continue;
				if (cls.isInstance(dependent))
					result.add(cls.cast(dependent));
				todo.add(dependent);
			}
		return result;
	}
}
