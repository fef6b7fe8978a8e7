package eltabex.legacy_2006_2.events;

import eltabex.legacy_2006_2.domain.FDSObject;

/** A change to geometry objects: the source is the object, or the set of objects, that changed. */
public class FDSObjectDomainEvent extends PyroDomainEvent {
	/** The kinds of change. */
	public static final int VISIBILITY = 1, REORDER = 2, SELECTION = 3, MATERIAL = 4, GEOMETRY = 5, MEMBERS = 6;

	public FDSObjectDomainEvent(Object source, int kind) {
		super(source, FDSObject.class, kind);
	}
}
