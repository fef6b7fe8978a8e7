/*
 * A Composite holding Door records, built with the Intl.intl text for "Doors" and Door.class.
 */
package eltabex.domain.evac;

import eltabex.Intl;
import eltabex.domain.Composite;

/**
 * The model's evacuation doors.
 */
public class DoorList extends Composite<Door> {
	static final long serialVersionUID = 1L;

	public DoorList() {
		super(Intl.intl("Doors"), Door.class);
	}
}
