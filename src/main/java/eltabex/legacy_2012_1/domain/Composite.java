package eltabex.legacy_2012_1.domain;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import eltabex.legacy_2012_1.PyroMod;
import eltabex.legacy_2012_1.thunderheadeng.util.IObjectFilter;

import thunderheadeng.util.theUtil;

/**
 * A named group of 2012 model objects of a type; groups nest. Its members belong to the group's model and have the
 * group as parent.
 */
public class Composite<V extends IPyroObject> extends NamedPyroObject {
	static final long serialVersionUID = 1L;

	private final Class<V> d_type;
	private final List<V> d_members = new ArrayList<V>();

	public Composite(String name, Class<V> type) {
		super(name);
		d_type = type;
	}

	/** @return the type of the objects the group holds (nested groups aside). */
	public Class<V> getType() {
		return d_type;
	}

	public List<V> getMembers() {
		return Collections.unmodifiableList(d_members);
	}

	@Override
	public void setDomain(PyroMod domain) {
		super.setDomain(domain);
		for (V m : d_members)
			m.setDomain(domain);
	}

	public boolean add(V member) {
		if (member == null || d_members.contains(member))
			return false;
		d_members.add(member);
		member.setParent(this);
		member.setDomain(getDomain());
		if (getDomain() != null)
			getDomain().getEvents().added(member);
		changedEvt();
		return true;
	}

	public boolean addAll(Collection<? extends V> members) {
		boolean changed = false;
		for (V m : members)
			changed |= add(m);
		return changed;
	}

	/** Adds a member of the defaults a new list starts with, unless one of its name is there. */
	public void addDefault(V member) {
		if (!(member instanceof INamed) || get(((INamed) member).getName()) == null)
			add(member);
	}

	/** @return the member (or member of a nested group) with that name, or null. */
	public V get(String name) {
		for (V m : flatten())
			if (m instanceof INamed && theUtil.equal(((INamed) m).getName(), name))
				return m;
		return null;
	}

	/** @return the members, the members of nested groups in their place instead of the groups. */
	public List<V> flatten() {
		List<V> r = new ArrayList<V>();
		for (V m : d_members) {
			if (m instanceof Composite)
				r.addAll(castList(((Composite<?>) m).flatten()));
			else
				r.add(m);
		}
		return r;
	}

	@SuppressWarnings("unchecked")
	private List<V> castList(List<?> l) {
		return (List<V>) l;
	}

	/** @return the objects of flatten() that are of the class. */
	public <T> List<T> flatten(Class<T> cls) {
		return flatten(cls, null);
	}

	/** @return the objects of flatten() that are of the class and the filter does not exclude. */
	public <T> List<T> flatten(Class<T> cls, IObjectFilter<T> filter) {
		List<T> r = new ArrayList<T>();
		for (V m : flatten())
			if (cls.isInstance(m) && (filter == null || !filter.shouldFilter(cls.cast(m))))
				r.add(cls.cast(m));
		return r;
	}

	/** A property of the group's objects that can be read and set on all of them at once. */
	public interface IObjectProp {
	}

	/** A property of the objects of class O with values of class T. */
	public abstract static class AObjectProp<O, T> implements IObjectProp {
		private final Class<O> d_cls;

		public AObjectProp(Class<O> cls) {
			d_cls = cls;
		}

		public abstract void set(O obj, T value);

		public abstract Object get(O obj);

		/** @return true if the two values are the same setting. */
		public boolean equal(T a, T b) {
			return theUtil.equal(a, b);
		}
	}
}
