package eltabex.legacy_2006_2.domain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import eltabex.legacy_2006_2.PyroMod;
import eltabex.legacy_2006_2.events.PyroDomainEvent;
import eltabex.legacy_2006_2.thunderheadeng.gui.ADomainObject;

import thunderheadeng.util.Task;

/** A list of a 2006 model (materials, output records...), whose elements have different IDs. */
public class ElementList<E extends UniqueElement> extends ADomainObject<PyroMod> implements Serializable, Iterable<E> {
	static final long serialVersionUID = 1L;

	private final List<E> d_elements = new ArrayList<E>();

	/** @return the element with the ID, or null. */
	public E get(String id) {
		for (E e : d_elements)
			if (e.getUniqueID().equals(id))
				return e;
		return null;
	}

	public List<E> getElements() {
		return d_elements;
	}

	@Override
	public Iterator<E> iterator() {
		return d_elements.iterator();
	}

	/** @return the task that adds e, or replaces the element with e's ID by it. */
	public Task taskAdd(E e) {
		return taskRemove(get(e.getUniqueID()), e);
	}

	/** @return the task that removes old (if any), putting replacement (if any) in its place. */
	public Task taskRemove(final E old, final E replacement) {
		return new ListTask() {
			@Override
			void change() {
				int i = old == null ? -1 : d_elements.indexOf(old);
				if (i >= 0)
					d_elements.remove(i);
				if (replacement != null) {
					if (replacement instanceof ADomainObject)
						((ADomainObject<PyroMod>) replacement).getDomains().addAll(getDomains());
					d_elements.add(i >= 0 ? i : d_elements.size(), replacement);
				}
			}
		};
	}

	public Task taskClear() {
		return new ListTask() {
			@Override
			void change() {
				d_elements.clear();
			}
		};
	}

	/** A change of the list; undoing it restores the elements there were before. */
	private abstract class ListTask implements Task {
		private List<E> d_before;

		abstract void change();

		public void run() {
			d_before = new ArrayList<E>(d_elements);
			change();
			fireDomainEvent(new PyroDomainEvent(ElementList.this, ElementList.class, 0));
		}

		public void undo() {
			d_elements.clear();
			d_elements.addAll(d_before);
			fireDomainEvent(new PyroDomainEvent(ElementList.this, ElementList.class, 0));
		}

		public boolean canUndo() {
			return true;
		}

		public int getEst() {
			return 0;
		}
	}
}
