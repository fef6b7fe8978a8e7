/*
 * A Composite holding Evho records, built with the Intl.intl text for "Evacuation Holes" and
 * Evho.class.
 */
package eltabex.domain.evac;

import eltabex.Intl;
import eltabex.domain.Composite;

/**
 * The model's evacuation holes.
 */
public class EvhoList extends Composite<Evho> {
	static final long serialVersionUID = 1L;

	public EvhoList() {
		super(Intl.intl("Evacuation Holes"), Evho.class);
	}
}
