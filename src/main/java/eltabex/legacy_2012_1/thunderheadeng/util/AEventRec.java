/*
 * Answers an event record's yes/no queries from the four sets that subclasses supply. Each query
 * calls the set getter again, so answers follow the current sets.
 */
package eltabex.legacy_2012_1.thunderheadeng.util;

import java.util.Set;

/** Base of event records: the tests derive from the sets a record gives. */
public abstract class AEventRec<T> implements IEventRecord<T> {
	@Override
	public abstract Set<T> getAddedObjs();

	@Override
	public abstract Set<T> getRemovedObjs();

	@Override
	public abstract Set<T> getChangedObjs(Object... changes);

	@Override
	public abstract Set<Object> getChanges();

	@Override
	public boolean hasAddedObjs() {
		return !getAddedObjs().isEmpty();
	}

	@Override
	public boolean hasRemovedObjs() {
		return !getRemovedObjs().isEmpty();
	}

	@Override
	public boolean isChanged(Object obj) {
		// Calling getChangedObjs with no change types gives all changed objects, as the interface
		// defines.
		return getChangedObjs().contains(obj);
	}

	@Override
	public boolean containsChange(Object change) {
		return getChanges().contains(change);
	}

	@Override
	public boolean isModified() {
		// A record counts as modified when it has additions, removals or at least one change type.
		return hasAddedObjs() || hasRemovedObjs() || !getChanges().isEmpty();
	}
}
