package eltabex.domain.evac;

import eltabex.Intl;
import eltabex.domain.Composite;

/**
 * The model's evacuation inclines and stairs.
 */
public class EvssList extends Composite<Evss> {
	static final long serialVersionUID = 1L;

	public EvssList() {
		super(Intl.intl("Stairs and Inclines"), Evss.class);
	}
}
