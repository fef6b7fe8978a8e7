package eltabex.legacy_2006_2.thunderheadeng.gui;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

import thunderheadeng.gui.Mediator;

/**
 * An object of a 2006 model: it knows the models (domains) it belongs to and reports its changes to them, as
 * IDomainEvents recorded in the domains' events.
 */
public class ADomainObject<T extends Mediator> implements Cloneable {
	private transient Set<T> d_domains;

	/** @return the models this object belongs to. */
	public Set<T> getDomains() {
		if (d_domains == null)
			d_domains = Collections.newSetFromMap(new IdentityHashMap<T, Boolean>());
		return d_domains;
	}

	public void fireDomainEvent(IDomainEvent e) {
		fireDomainEvent(this, e);
	}

	/** Reports the change of source to the models it belongs to (none if it is not a domain object). */
	public static void fireDomainEvent(Object source, IDomainEvent e) {
		if (source instanceof ADomainObject)
			for (Mediator m : ((ADomainObject<?>) source).getDomains())
				m.getEvents().changed(source, e);
	}

	/** The copy belongs to no model. */
	@Override
	public Object clone() {
		try {
			ADomainObject<?> o = (ADomainObject<?>) super.clone();
			o.d_domains = null;
			return o;
		} catch (CloneNotSupportedException e) {
			throw new AssertionError(e);
		}
	}
}
