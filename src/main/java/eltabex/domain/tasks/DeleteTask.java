package eltabex.domain.tasks;

import java.util.Arrays;
import java.util.Collection;

import eltabex.PyroMod;
import eltabex.domain.Composite;
import eltabex.domain.IPyroObject;

import thunderheadeng.util.AUndoableTask;

/**
 * A task for deleting one or more objects from a composite.
 * 
 */
public class DeleteTask extends AUndoableTask {
	/**
	 * Flat pairs: even indices hold parents, odd indices hold objects. Each parent is captured at
	 * construction.
	 */
	private IPyroObject[/* parent, obj, parent, obj... */] d_deletions;
	
	
	public DeleteTask(IPyroObject... deletions) {
		this(Arrays.asList(deletions));
	}
	

	public DeleteTask(Collection<? extends IPyroObject> deletions) {		
		d_deletions = new IPyroObject[deletions.size()*2];
		
		// Store each object's parent alongside it so undo can put it back.
		int ix = 0;
		for( IPyroObject c : deletions ) {
			d_deletions[ix++] = (IPyroObject)c.getParent();
			d_deletions[ix++] = c;
		}	
	}
	
	private PyroMod getDomain() { 
		// The domain is taken from the first stored parent.
		return (d_deletions.length == 0) ? null : (PyroMod)d_deletions[0].getDomain(); 
	}
	
	private void pauseUpdates() {
		PyroMod domain = getDomain();
		if( domain != null ) domain.pauseUpdates();
	}
	
	private void resumeUpdates() {
		PyroMod domain = getDomain();
		if( domain != null ) domain.resumeUpdates();
	}

	@Override
	@SuppressWarnings("unchecked")
	public void undo() {		
		pauseUpdates();
		int ix = d_deletions.length-1;
		while( ix >= 0 ) {
			// Walks the pairs backwards, object first and then parent, re-adding objects in
			// reverse deletion order.
			IPyroObject obj = d_deletions[ix--];
			// Use an assert here so in a release build we skip this test and
			// remain efficient.
			boolean added = ((Composite<IPyroObject>)d_deletions[ix--]).add(obj);
			assert(added);
		}
		resumeUpdates();
	}

	@Override
	public void run() {
		pauseUpdates();
		int ix = 0;
		while( ix < d_deletions.length ) {
			// Use an assert here so in a release build we skip this test and
			// remain efficient.
			boolean removed = ((Composite<?>)d_deletions[ix++]).remove(d_deletions[ix++]);
			assert(removed);
		}
		resumeUpdates();
	}
}
