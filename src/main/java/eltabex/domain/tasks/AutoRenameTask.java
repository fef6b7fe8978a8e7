package eltabex.domain.tasks;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import eltabex.PyroMod;
import eltabex.domain.INamed;

import thunderheadeng.util.AUndoableTask;
import thunderheadeng.util.theUtil;

/**
 * A task which takes a collection of named objects and automatically
 * assigns unique names to them based on the current contents of the domain.
 *
 */
public class AutoRenameTask<V extends INamed> extends AUndoableTask {
	private final PyroMod d_targetDomain;
	/**
	 * Copied into an array at construction, so later changes to the caller's collection do not
	 * affect this task.
	 */
	private final INamed[] d_objects;
	/**
	 * Holds the names to apply next. Before the first run these are the generated names; after
	 * every swap they are the names just replaced.
	 */
	private String[] d_names;
	
	public AutoRenameTask(PyroMod targetDomain, V... objects) {
		this(targetDomain, Arrays.asList(objects));
	}
	
	public AutoRenameTask(PyroMod targetDomain, Collection<? extends V> objects) {
		d_targetDomain = targetDomain;
		d_objects = objects.toArray(new INamed[objects.size()]);
	}
	
	@Override
	public void undo() {
		// rename swaps current and stored names, so applying it again restores the previous state.
		rename(); // Run and undo are the same!
	}
	
	@Override
	public void run() {
		// Names are generated once. Every later run or undo only swaps names.
		if( d_names == null ) {
			List<String> names = d_targetDomain.getNames().generateValidNames(Arrays.asList(d_objects), false);
			d_names = (String[])theUtil.toArray(names, String.class);
		}
		rename(); 
	}
	
	private void rename() {
		// Rename our objects and save the previous names.
		d_targetDomain.pauseUpdates();
				
		for( int i = 0; i < d_objects.length; ++i ) {
			String oldName = d_objects[i].getName();
			String newName = d_names[i];
			d_names[i] = oldName;
			d_objects[i].setName(newName);
		}
		
		d_targetDomain.resumeUpdates();
	}
}
