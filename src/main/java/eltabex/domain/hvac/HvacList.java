/*
 * A named composite that holds HVAC components.
 */
package eltabex.domain.hvac;

import eltabex.Intl;
import eltabex.domain.Composite;

public class HvacList extends Composite<HvacComponent> {
	static final long serialVersionUID = 1L;
	
	public HvacList() {
		this(Intl.intl("HVAC")); //$NON-NLS-1$
	}
	public HvacList(String name) {
		super(name, HvacComponent.class);
	}
	
	/**
	 * This is a linear scan over flatten(cls) by exact name. It returns the first match, or null
	 * when no component of that class has the given name.
	 */
	public <T extends HvacComponent> T find(Class<T> cls, String id) {
		for (HvacComponent hc: flatten(cls)) {
			if (hc.getName().equals(id))
				return (T) hc;
		}
		return null;
	}
	
}
