package eltabex.domain.tasks;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import eltabex.PyroMod;
import eltabex.domain.Composite;
import eltabex.domain.IPyroObject;

import thunderheadeng.util.AUndoableTask;

/**
 * A task for adding one or more objects to a composite.
 * 
 */
public class AddTask<V extends IPyroObject> extends AUndoableTask {
	/**
	 * Either the single object or an ArrayList of several, as in ACompositeTask.
	 */
	private final Object /* V or List<V> */ d_objs;
	private final Composite<V> d_parent; 
	
	/**
	 * Constructor taking a list of objects to add to parent.
	 */
	public AddTask(Composite<V> parent, V... objects) {
		this(parent, Arrays.asList(objects));
	}
	
	/**
	 * Constructor taking a collection of objects to add to parent.
	 */
	public AddTask(Composite<V> parent, Collection<? extends V> objects) {
		d_parent = parent;
		// To save space, if there's only one object, just refer to it directly.
		d_objs = (objects.size() == 1) ? objects.iterator().next() : new ArrayList<V>(objects);
	}
	
	/**
	 * Returns the objects which were involved in this operation.
	 * Do not modify the contents of this list.
	 */
	@SuppressWarnings("unchecked")
	public List<? extends V> getObjects() {
		// A lone object comes back as a fixed-size one-element list.
		return (d_objs instanceof ArrayList) ? (ArrayList<V>)d_objs : Arrays.asList((V)d_objs);
	}

	protected PyroMod getDomain() {
		// The domain comes from the parent, so the parent must not be null.
		return (PyroMod)d_parent.getDomain();
	}
	
	protected Composite<V> getParent() {
		return d_parent;
	}
	
	protected void pauseUpdates() {
		PyroMod domain = getDomain();
		if( domain != null ) domain.pauseUpdates();
	}
	
	protected void resumeUpdates() {
		PyroMod domain = getDomain();
		if( domain != null ) domain.resumeUpdates();
	}
	
	@Override
	public void undo() {
		pauseUpdates();
		List<? extends V> objs = getObjects();
		// Removes objects in the reverse of the order run added them.
		for( int i = objs.size()-1; i >= 0; i-- ) {
			remove(d_parent, objs.get(i));
		}
		resumeUpdates();
	}

	@Override
	public void run() {
		// Updates stay paused for the whole batch, so listeners see one change instead of one per
		// object.
		pauseUpdates();
		for( V o : getObjects() ) {
			add(d_parent,o);
		}
		resumeUpdates();
	}

	protected void remove(Composite<V> parent, V obj) {
		// Overridable hook. This version acts on d_parent and does not use the parent argument.
		d_parent.remove(obj);
	}
	
	protected void add(Composite<V> parent, V obj) {
		// Use an assert here so in a release build we skip this test and
		// remain efficient.
		boolean added = d_parent.add(obj);
		// The check runs only with assertions enabled. The add call above it always runs.
		assert(added);
	}
}
