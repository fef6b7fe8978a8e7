/*
 * A Composite holding Exit records, built with the Intl.intl text for "Exits" and Exit.class.
 */
package eltabex.domain.evac;

import eltabex.Intl;
import eltabex.domain.Composite;

/**
 * The model's evacuation exits.
 */
public class ExitList extends Composite<Exit> {
	static final long serialVersionUID = 1L;

	public ExitList() {
		super(Intl.intl("Exits"), Exit.class);
	}
}
