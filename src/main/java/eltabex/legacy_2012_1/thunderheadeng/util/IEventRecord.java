package eltabex.legacy_2012_1.thunderheadeng.util;

import java.util.Set;

/** The added, removed and changed events of a set of objects. */
public interface IEventRecord<T> {
	Set<T> getAddedObjs();

	Set<T> getRemovedObjs();

	/** @return the changed objects having any of the given change types, or all changed objects when none is given. */
	Set<T> getChangedObjs(Object... changes);

	/** @return every change type recorded. */
	Set<Object> getChanges();

	boolean hasAddedObjs();

	boolean hasRemovedObjs();

	boolean isChanged(Object obj);

	boolean containsChange(Object change);

	boolean isModified();
}
