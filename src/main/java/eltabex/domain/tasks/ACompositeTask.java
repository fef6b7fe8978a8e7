package eltabex.domain.tasks;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;

import eltabex.PyroMod;
import eltabex.domain.IPyroObject;

import thunderheadeng.util.Task;

/**
 * A superclass for tasks which perform compound operations on domain objects.
 * 
 */
public abstract class ACompositeTask<V extends IPyroObject> implements Task {
	/**
	 * Holds either the single object itself or an ArrayList of several; getObjects tells the two
	 * apart with instanceof.
	 */
	private final Object /* V or List<V> */ d_objs;
	
	/**
	 * Constructor taking a list of objects on which to perform the task.
	 */
	public ACompositeTask(V... objects) {
		this(Arrays.asList(objects));
	}

	/**
	 * Constructor taking a collection of objects on which to perform the task.
	 */
	public ACompositeTask(Collection<? extends V> objects) {
		// To save space, if there's only one object, just refer to it directly.
		d_objs = (objects.size() == 1) ? objects.iterator().next() : new ArrayList<V>(objects);
	}
	
	/**
	 * Returns the objects which were involved in this operation.
	 * Do not modify the contents of this list.
	 */
	@SuppressWarnings("unchecked")
	public Collection<? extends V> getObjects() {
		// A lone object is wrapped in an immutable singleton list, so callers always get a
		// collection.
		return (d_objs instanceof ArrayList) ? (ArrayList<V>)d_objs : Collections.singletonList((V)d_objs);
	}

	protected PyroMod getDomain() {
		// Only the first object's domain is used. An empty task has no domain, and the pause and
		// resume helpers then do nothing.
		return getObjects().isEmpty() ? null : 
			((PyroMod)getObjects().iterator().next().getDomain());
	}
	
	/**
	 * Looks the domain up each time and skips silently when there is none; resumeUpdates does the
	 * same, so the two stay paired.
	 */
	protected void pauseUpdates() {
		PyroMod domain = getDomain();
		if( domain != null ) domain.pauseUpdates();
	}
	
	protected void resumeUpdates() {
		PyroMod domain = getDomain();
		if( domain != null ) domain.resumeUpdates();
	}
}
