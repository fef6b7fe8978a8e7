/*
 * When objects of one class are added or removed, or the selection changes, hands the subclass the
 * model's current selection of that class.
 */
package eltabex.legacy_2012_1.util;

import java.util.Collection;

import eltabex.legacy_2012_1.PyroMod;
import eltabex.legacy_2012_1.domain.IPyroObject;
import eltabex.legacy_2012_1.thunderheadeng.util.Events;
import eltabex.legacy_2012_1.thunderheadeng.util.IEventObserver;
import eltabex.legacy_2012_1.thunderheadeng.util.IEventRecord;

public abstract class ASelectionChangedListener<T extends IPyroObject> implements IEventObserver
{
	private final PyroMod d_domain;
	private final Class<T> d_clazz;
	
	public ASelectionChangedListener(PyroMod pmod, Class<T> clazz)
	{
		d_domain = pmod;
		d_clazz = clazz;
	}
	
	protected abstract void updateSelection(Collection<T> selection);
	
	public void update(Events events)
	{
		final IEventRecord evts = events.getEvents(d_clazz);
		
		if(evts.hasAddedObjs() || evts.hasRemovedObjs() || evts.containsChange(PyroMod.EVT_SEL))
		{
			// The selection is re-read and flattened from the model, so the subclass receives the
			// whole set rather than a delta.
			updateSelection(d_domain.getSelectionModel().flatten(d_clazz));
		}
	}
}
