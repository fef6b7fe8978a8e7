/*
 * Observer that recomputes the selected objects of one class when events touch that class, and
 * hands them to the subclass through updateSelection.
 */
package eltabex.util;

import java.util.Collection;

import eltabex.PyroMod;
import eltabex.domain.IPyroObject;

import thunderheadeng.util.Events;
import thunderheadeng.util.IEventObserver;
import thunderheadeng.util.IEventRecord;

public abstract class ASelectionChangedListener<T extends IPyroObject> implements IEventObserver {

	private final PyroMod d_domain;
	private final Class<T> d_clazz;

	public ASelectionChangedListener(PyroMod domain, Class<T> clazz) {
		d_domain = domain;
		d_clazz = clazz;
	}

	protected abstract void updateSelection(Collection<T> objs);

	@Override
	public void update(Events events) {
		// Only events recorded for d_clazz are considered. An addition, a removal or a selection
		// change each triggers a refresh.
		IEventRecord eventsByClass = events.getEvents(d_clazz);

		// respond to object creation, destruction, or selection.
		if (eventsByClass.hasAddedObjs() || eventsByClass.hasRemovedObjs() || eventsByClass.containsChange(PyroMod.EVT_SEL)) {
			// The selection is flattened to objects of d_clazz before the subclass sees it.
			updateSelection(d_domain.getSelectionModel().flatten(d_clazz));
		}

	}
}
