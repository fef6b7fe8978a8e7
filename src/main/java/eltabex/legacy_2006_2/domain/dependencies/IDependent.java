package eltabex.legacy_2006_2.domain.dependencies;

import java.util.Set;

import thunderheadeng.util.Task;

/** An object that refers to others, and updates its references when they are replaced, renamed or changed. */
public interface IDependent {
	/** Adds to s the objects of class cl this object refers to. */
	void getObjectsDependedOn(Set<IDependedOn> s, Class<IDependedOn> cl);

	boolean dependsOnObject(IDependedOn obj);

	/** @return the task that makes this object refer to newObj (null: to nothing) instead of oldObj. */
	Task taskUpdateAfterDependedOnReplaced(IDependedOn oldObj, IDependedOn newObj);

	/** @return the task that keeps the reference to obj when obj is renamed newName. */
	Task taskUpdateBeforeDependedOnRenamed(IDependedOn obj, String newName);

	/** @return the task that follows a change of obj, or null if there is nothing to do. */
	Task taskUpdateAfterDependedOnChanged(IDependedOn obj, Object changes);
}
