// Stand-in for the vendor library interface thunderheadeng.util.IEventRecord (not available): written from its callers.
package thunderheadeng.util;

import java.util.Set;

/**
 * The merged added, removed and changed events of a set of objects.
 */
public interface IEventRecord<T> {
	Set<T> getAddedObjs();

	Set<T> getRemovedObjs();

	/**
	 * @return the changed objects having any of the given change types, or all changed objects when none is given.
	 */
	Set<T> getChangedObjs(Object... changes);

	/** @return the changed objects having a change type that is not among the given ones. */
	Set<T> getChangedNotOfType(Object... changes);

	boolean hasAddedObjs();

	boolean hasRemovedObjs();

	boolean isChanged(Object obj);

	boolean containsChange(Object change);

	boolean isModified();
}
