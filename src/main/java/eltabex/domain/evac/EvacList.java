/*
 * Holds the model's Evac records, shown under the localized name Initial Occupants.
 */
package eltabex.domain.evac;

import eltabex.Intl;
import eltabex.domain.Composite;

/**
 * The model's initial agent positions.
 */
public class EvacList extends Composite<Evac> {
	static final long serialVersionUID = 1L;

	public EvacList() {
		super(Intl.intl("Initial Occupants"), Evac.class);
	}
}
