/*
 * Holds the model's Entr records, shown under the localized name Entrances.
 */
package eltabex.domain.evac;

import eltabex.Intl;
import eltabex.domain.Composite;

/**
 * The model's evacuation entries.
 */
public class EntrList extends Composite<Entr> {
	static final long serialVersionUID = 1L;

	public EntrList() {
		super(Intl.intl("Entrances"), Entr.class);
	}
}
