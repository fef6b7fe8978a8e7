package eltabex.domain;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.function.Predicate;

import eltabex.PyroMod;

import thunderheadeng.gui.Mediator;
import thunderheadeng.util.IdentityHashSet;
import thunderheadeng.util.PropertyUtil;
import thunderheadeng.util.theUtil;

/**
 * A named, ordered group of model objects of type T. Members may also be sub-groups (composites) holding T.
 * Members are compared by reference; adding and removing members reports the member's whole subtree as added or
 * removed and the group as changed ({@link PyroMod#EVT_CHILDREN_CHANGED}).
 */
public class Composite<T extends IPyroObject> extends NamedPyroObject {
	static final long serialVersionUID = 1L;

	/**
	 * A property that several selected objects may share, edited for all of them at once.
	 */
	public interface IObjectProp<K, V> extends PropertyUtil.IProp<K, V> {
	}

	public abstract static class AObjectProp<K, V> extends PropertyUtil.AProp<K, V> implements IObjectProp<K, V> {
		public AObjectProp(Class<K> type) {
			super(type);
		}
	}

	private final Class<T> d_type;
	private ArrayList<IPyroObject> d_members = new ArrayList<>();

	public Composite(String name, Class<T> type) {
		super(name);
		d_type = type;
	}

	/**
	 * Re-links each member to this group once the fields are read, so containsDeep and the
	 * move-out step in add see the group as the member's parent.
	 */
	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		in.defaultReadObject();
		for (IPyroObject m : d_members)
			m.setParent(this);
	}

	/** @return a new empty group of the same kind, named name. */
	@SuppressWarnings("unchecked")
	public Composite<T> newGroup(String name) {
		// super.clone copies fields shallowly, so the member list is replaced to keep the new
		// group from sharing members with this one; the type is kept.
		Composite<T> g = (Composite<T>) super.clone();
		g.d_members = new ArrayList<>();
		g.setName(name);
		return g;
	}

	/** @return the type of the (leaf) objects the group holds. */
	public Class<T> getType() {
		return d_type;
	}

	/**
	 * @return the direct members in order (sub-groups included); not modifiable.
	 */
	@SuppressWarnings("unchecked")
	public List<T> getMembers() {
		return (List<T>) Collections.unmodifiableList(d_members);
	}

	/** @return the direct members that are instances of cls. */
	public <U> List<U> getMembers(Class<U> cls) {
		return theUtil.filter(d_members, cls);
	}

	@Override
	public void setDomain(Mediator domain) {
		super.setDomain(domain);
		for (IPyroObject m : d_members)
			m.setDomain(domain);
	}

	/**
	 * @return true if obj may be a member: an object of type T, or a group of such objects.
	 */
	public boolean accept(IPyroObject obj) {
		// A sub-group is accepted when its own type is T or a subtype of T.
		return d_type.isInstance(obj) || obj instanceof Composite && d_type.isAssignableFrom(((Composite<?>) obj).d_type);
	}

	/**
	 * Adds an object of type T, or a sub-group, at the end.
	 * 
	 * @return false if it is a member already.
	 */
	public boolean add(IPyroObject obj) {
		// Membership is by reference: an equal but distinct object is still added.
		if (contains(obj))
			return false;
		// Updates pause until the move, the add and all events are done.
		pauseUpdates();
		// A member moves out of its old group first, which sends removed events and clears its
		// domain there.
		if (obj.getParent() instanceof Composite)
			((Composite<?>) obj.getParent()).remove(obj);
		d_members.add(obj);
		obj.setParent(this);
		obj.setDomain(getDomain());
		// Added events cover the whole subtree, and are sent only while the group belongs to a
		// domain.
		if (getDomain() != null)
			getDomain().getEvents().added(subtree(obj));
		changedEvt(PyroMod.EVT_CHILDREN_CHANGED);
		resumeUpdates();
		return true;
	}

	/**
	 * Adds a predefined object (a default the model starts with).
	 */
	public boolean addDefault(T obj) {
		return add(obj);
	}

	public boolean addAll(Collection<? extends IPyroObject> objs) {
		boolean changed = false;
		pauseUpdates();
		// The |= operator does not short-circuit, so every object is added.
		for (IPyroObject o : objs)
			changed |= add(o);
		resumeUpdates();
		return changed;
	}

	/**
	 * @return false if obj is not a direct member.
	 */
	public boolean remove(Object obj) {
		// Only the same reference is removed; an equal object is not.
		int ix = indexOf(obj);
		if (ix < 0)
			return false;
		IPyroObject o = d_members.get(ix);
		pauseUpdates();
		// Removed events go out before the member is detached, while its parent and domain are
		// still set.
		if (getDomain() != null)
			getDomain().getEvents().removed(subtree(o));
		d_members.remove(ix);
		o.setParent(null);
		o.setDomain(null);
		changedEvt(PyroMod.EVT_CHILDREN_CHANGED);
		resumeUpdates();
		return true;
	}

	public boolean removeAll(Collection<?> objs) {
		boolean changed = false;
		pauseUpdates();
		for (Object o : objs)
			changed |= remove(o);
		resumeUpdates();
		return changed;
	}

	public void clear() {
		// A copy, since removeAll takes members out of d_members while it loops.
		removeAll(new ArrayList<>(d_members));
	}

	/** @return the index of the direct member obj, or -1. */
	public int indexOf(Object obj) {
		for (int i = 0; i < d_members.size(); i++)
			if (d_members.get(i) == obj)
				return i;
		return -1;
	}

	public boolean contains(Object obj) {
		return indexOf(obj) >= 0;
	}

	/** @return true if obj is a member of this group or of one of its sub-groups. */
	public boolean containsDeep(IPyroObject obj) {
		// Walks the parent links; obj itself is not counted, and a detached obj gives false.
		for (IPyroObject p = obj.getParent(); p != null; p = p.getParent())
			if (p == this)
				return true;
		return false;
	}

	/**
	 * Puts the members in the given order; the list holds the same members.
	 */
	public void reorder(List<? extends IPyroObject> order) {
		// Checked only when assertions are on; parents, domains and added or removed events are
		// left as they are.
		assert order.size() == d_members.size() && new IdentityHashSet<>(order).containsAll(d_members);
		d_members = new ArrayList<>(order);
		changedEvt(PyroMod.EVT_CHILDREN_CHANGED);
	}

	/** @return the objects of type T in this group and its sub-groups, without the sub-groups themselves. */
	public List<T> flatten() {
		// Sub-groups are left out even when they are instances of T.
		return flatten(d_type, o -> !(o instanceof Composite));
	}

	/**
	 * @return the objects of the given class in this group and its sub-groups, depth first.
	 */
	public <U> List<U> flatten(Class<U> cls) {
		return flatten(cls, null);
	}

	public <U> List<U> flatten(Class<U> cls, Predicate<? super U> filter) {
		List<U> result = new ArrayList<>();
		flatten(cls, filter, result);
		return result;
	}

	@SuppressWarnings("unchecked")
	private <U> void flatten(Class<U> cls, Predicate<? super U> filter, List<U> result) {
		for (IPyroObject m : d_members) {
			// Pre-order: a matching group comes before its own members.
			if (cls.isInstance(m) && (filter == null || filter.test((U) m)))
				result.add((U) m);
			if (m instanceof Composite)
				((Composite<?>) m).flatten(cls, filter, result);
		}
	}

	/** @return the first object of type T with the given name, or null. */
	public T get(String name) {
		// The first match in depth-first order; only named objects can match.
		for (T t : flatten())
			if (t instanceof INamed && theUtil.equal(name, ((INamed) t).getName()))
				return t;
		return null;
	}

	/**
	 * @return the member of the given class with the given name, looked for in the sub-groups too if recursive;
	 *         null if none.
	 */
	public <U> U find(String name, Class<U> cls, boolean recursive) {
		// Direct members are checked in order, and each sub-group is searched before the members
		// after it.
		for (IPyroObject m : d_members) {
			if (cls.isInstance(m) && m instanceof INamed && theUtil.equal(name, ((INamed) m).getName()))
				return cls.cast(m);
			if (recursive && m instanceof Composite) {
				U u = ((Composite<?>) m).find(name, cls, true);
				if (u != null)
					return u;
			}
		}
		return null;
	}

	/** @return obj and, if it is a group, all objects below it. */
	static List<IPyroObject> subtree(IPyroObject obj) {
		List<IPyroObject> result = new ArrayList<>();
		result.add(obj);
		if (obj instanceof Composite)
			result.addAll(((Composite<?>) obj).flatten(IPyroObject.class));
		return result;
	}

	/**
	 * @return a copy holding copies of the members.
	 */
	@Override
	@SuppressWarnings("unchecked")
	public Object clone() {
		// Deep copy: each member is cloned and re-parented to the clone;
		// CloneNotSupportedException becomes unchecked.
		Composite<T> clone = (Composite<T>) super.clone();
		clone.d_members = new ArrayList<>(d_members.size());
		try {
			for (IPyroObject m : d_members) {
				IPyroObject c = (IPyroObject) m.clone();
				c.setParent(clone);
				clone.d_members.add(c);
			}
		} catch (CloneNotSupportedException e) {
			throw new IllegalStateException(e);
		}
		return clone;
	}

	/**
	 * @return the value the property has on all objects of its type among objs, or null if they differ or none is
	 *         of its type.
	 */
	public static Object getProperty(IObjectProp prop, Collection<?> objs) {
		return PropertyUtil.getProperty(prop, objs);
	}

	/**
	 * Sets the property on all objects of its type among objs.
	 */
	public static void setProperty(IObjectProp prop, Object value, Collection<?> objs) {
		PropertyUtil.setProperty(prop, value, objs);
	}
}
