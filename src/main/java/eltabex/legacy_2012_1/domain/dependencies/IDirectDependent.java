package eltabex.legacy_2012_1.domain.dependencies;

import java.util.Set;

import eltabex.legacy_2012_1.domain.IPyroObject;

import thunderheadeng.util.Task;

/** An object that refers to other model objects, and can have a reference replaced. */
public interface IDirectDependent {
	/** Adds the objects this one refers to. */
	void takeDepSnapshot(DepList list);

	/** Removes the objects that cannot replace old in this object from the candidates. */
	<T extends IPyroObject> void removeInvalidReplacements(T old, Set<T> replacements);

	/** @return the task that makes this object refer to repl instead of old. */
	Task taskReplaceDep(IPyroObject old, IPyroObject repl);
}
