/*
 * Holds a named group of geometry objects, any of which may itself be a group, so the groups form
 * a tree. Members are added only through the tasks it returns: run first attaches each new object,
 * and every object inside a new group, to this group's models, then inserts it; both run and undo
 * fire a MEMBERS event. flatten and toCollection walk the tree depth first, and the members are
 * handed out only as an unmodifiable view. sortMembers is the one change made directly, with a
 * REORDER event.
 */
package eltabex.legacy_2006_2.domain;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import eltabex.Intl;
import eltabex.legacy_2006_2.PyroMod;
import eltabex.legacy_2006_2.events.FDSObjectDomainEvent;
import eltabex.legacy_2006_2.thunderheadeng.gui.ADomainObject;

import thunderheadeng.util.Task;

/** A group of geometry objects (and groups). */
public class FDSComposite extends ADomainObject<PyroMod> implements FDSObject, Iterable<FDSObject> {
	static final long serialVersionUID = 1L;

	private String d_name;
	private boolean d_visible = true;
	/**
	 * Selection is display state: being transient, it is not written when the group is serialized.
	 */
	private transient boolean d_selected;
	private final List<FDSObject> d_members = new ArrayList<FDSObject>();

	public FDSComposite(String name) {
		d_name = name;
	}

	/** @return the objects, with all the objects in the groups among them, each once. */
	public static Collection<FDSObject> toCollection(FDSObject[] objs) {
		// An identity set counts an object once even if it is reached through several groups; for
		// example, objs {g, a} with a inside g gives {g, a}.
		Set<FDSObject> s = Collections.newSetFromMap(new IdentityHashMap<FDSObject, Boolean>());
		for (FDSObject o : objs) {
			s.add(o);
			if (o instanceof FDSComposite)
				((FDSComposite) o).flatten(s);
		}
		return s;
	}

	/** Adds the members, and the members of the groups among them, to out. */
	public void flatten(Collection<FDSObject> out) {
		// Depth first: each member is added before its own members, so a group comes before its
		// contents in out.
		for (FDSObject o : d_members) {
			out.add(o);
			if (o instanceof FDSComposite)
				((FDSComposite) o).flatten(out);
		}
	}

	/**
	 * A read-only view, so callers can change the members only through the tasks, which fire the
	 * events.
	 */
	public List<FDSObject> getMembers() {
		return Collections.unmodifiableList(d_members);
	}

	@Override
	public Iterator<FDSObject> iterator() {
		return getMembers().iterator();
	}

	public Task taskAddAll(final Collection<? extends FDSObject> objs) {
		// Copied when the task is made, so later changes to objs do not change what run adds or
		// undo removes.
		final List<FDSObject> added = new ArrayList<FDSObject>(objs);
		return new Task() {
			public void run() {
				for (FDSObject o : added)
					attach(o);
				// The objects are attached before they join the list, so they already belong to
				// the group's models when the event fires.
				d_members.addAll(added);
				fireDomainEvent(new FDSObjectDomainEvent(FDSComposite.this, FDSObjectDomainEvent.MEMBERS));
			}

			public void undo() {
				d_members.removeAll(added);
				fireDomainEvent(new FDSObjectDomainEvent(FDSComposite.this, FDSObjectDomainEvent.MEMBERS));
			}

			public boolean canUndo() {
				return true;
			}

			public int getEst() {
				return 0;
			}
		};
	}

	/** @return the task that inserts obj at index. */
	public Task taskAdd(final FDSObject obj, final int index) {
		return new Task() {
			public void run() {
				attach(obj);
				// index must be from 0 to the size, or List.add throws IndexOutOfBoundsException;
				// index 2 in a group of 2 appends.
				d_members.add(index, obj);
				fireDomainEvent(new FDSObjectDomainEvent(FDSComposite.this, FDSObjectDomainEvent.MEMBERS));
			}

			public void undo() {
				// Removes by position, so undo expects obj to still be at index, with the list as
				// run left it.
				d_members.remove(index);
				fireDomainEvent(new FDSObjectDomainEvent(FDSComposite.this, FDSObjectDomainEvent.MEMBERS));
			}

			public boolean canUndo() {
				return true;
			}

			public int getEst() {
				return 0;
			}
		};
	}

	/** Makes obj, and the objects in it, belong to this group's models. */
	private void attach(FDSObject obj) {
		if (obj instanceof ADomainObject)
			((ADomainObject<PyroMod>) obj).getDomains().addAll(getDomains());
		// For a group, its own models (just extended) are passed on to its members, and recursion
		// carries them to every depth.
		if (obj instanceof FDSComposite)
			for (FDSObject o : (FDSComposite) obj)
				((FDSComposite) obj).attach(o);
	}

	/** Orders the members by name. */
	public void sortMembers() {
		// The sort ignores case and is stable, so names "b", "A", "c" become "A", "b", "c", and
		// equal names keep their order.
		d_members.sort((a, b) -> a.getName().compareToIgnoreCase(b.getName()));
		fireDomainEvent(new FDSObjectDomainEvent(this, FDSObjectDomainEvent.REORDER));
	}

	@Override
	public String getName() {
		return d_name;
	}

	@Override
	public String getTypeDescription() {
		return Intl.intl("Group");
	}

	@Override
	public boolean isVisible() {
		return d_visible;
	}

	@Override
	public void setVisible(boolean visible) {
		d_visible = visible;
		fireDomainEvent(new FDSObjectDomainEvent(this, FDSObjectDomainEvent.VISIBILITY));
	}

	@Override
	public boolean isSelected() {
		return d_selected;
	}

	@Override
	public void setSelected(boolean selected) {
		d_selected = selected;
		fireDomainEvent(new FDSObjectDomainEvent(this, FDSObjectDomainEvent.SELECTION));
	}

	/** A group has no color: its members are drawn in theirs. */
	@Override
	public Color getColor() {
		return null;
	}

	@Override
	public String toString() {
		return d_name;
	}
}
