/*
 * A Composite holding Corr records, built with the Intl.intl text for "Corridors" and Corr.class.
 */
package eltabex.domain.evac;

import eltabex.Intl;
import eltabex.domain.Composite;

/**
 * The model's evacuation corridors.
 */
public class CorrList extends Composite<Corr> {
	static final long serialVersionUID = 1L;

	public CorrList() {
		super(Intl.intl("Corridors"), Corr.class);
	}
}
