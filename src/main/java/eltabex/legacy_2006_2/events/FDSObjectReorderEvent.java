/*
 * Event describing a move of domain objects: it holds the set of moved objects, the composites
 * they came from and the single composite they go to, and passes the working set and the constant
 * 2 to FDSObjectDomainEvent.
 */
package eltabex.legacy_2006_2.events;

import java.util.Set;

import eltabex.legacy_2006_2.domain.FDSComposite;
import eltabex.legacy_2006_2.domain.FDSObject;

public class FDSObjectReorderEvent extends FDSObjectDomainEvent
{
	private final Set<FDSObject> d_objs;
	private final Set<FDSComposite> d_oldParents;
	private final FDSComposite d_target;
	
	public FDSObjectReorderEvent(Set<FDSComposite> oldParents, FDSComposite target, Set<FDSObject> objs, Set<FDSObject> workingSet) {
		super(workingSet,2);
		// The sets are stored as given, not copied, and the getters hand back those same objects.
		d_oldParents = oldParents;
		d_target = target;
		d_objs = objs;
	}

	/**
	 * @return the old parents
	 */
	public Set<FDSComposite> getOldParents() {
		return d_oldParents;
	}
	
	/**
	 * @return the new parent
	 */
	public FDSComposite getNewParent() {
		return d_target;
	}
	
	/**
	 * @return the objects moved
	 */
	public Set<FDSObject> getMoved() {
		return d_objs;
	}
}
