package eltabex.domain.dependencies;

import java.util.Collection;
import java.util.Set;

import eltabex.domain.IPyroObject;

import thunderheadeng.util.Task;

/**
 * An object that refers to model objects and can replace those references.
 */
public interface IDirectDependent {
	/** Adds the objects this object depends on to the list. */
	void takeDepSnapshot(DepList list);

	/**
	 * Removes from replacements the objects that cannot take the place of old in this object.
	 */
	<T extends IPyroObject> void removeInvalidReplacements(T old, Set<T> replacements);

	/**
	 * @param repl
	 *            the replacement, or null if old is deleted.
	 * @return the task that makes this object refer to repl instead of old.
	 */
	Task taskReplaceDep(IPyroObject old, IPyroObject repl);

	/**
	 * @param hints
	 *            the kinds of change of changed.
	 * @return the task that updates this object after changed, which it depends on, has changed.
	 */
	Task taskUpdateDep(IPyroObject changed, Collection<Object> hints);
}
