/*
 * Runs any queued child tasks, then replaces each domain's selection with a fixed set of objects,
 * all inside one pause/resume of updates.
 */
package eltabex.legacy_2006_2.domain;

import java.util.Collection;
import java.util.Vector;

import eltabex.legacy_2006_2.PyroMod;
import eltabex.legacy_2006_2.thunderheadeng.util.VectorFromArray;

import thunderheadeng.util.CompositeTask;

public class SelectTask
extends CompositeTask<PyroMod>
{

	private Collection<?> d_objs = null;
	
	public SelectTask( PyroMod pyMod ) { super( pyMod ); }
	public SelectTask( PyroMod pyMod, Object obj )
	{
		
		this( pyMod, new VectorFromArray( obj ) );
		
	}
	public SelectTask( PyroMod pyMod, Collection<?> objsToSel )
	{
		
		super( pyMod );
		
		// The constructor copies the collection into a Vector, while setObjectsToSelect keeps the
		// caller's collection itself.
		d_objs = new Vector( objsToSel );
		
	}
	
	public void setObjectsToSelect( Collection<?> objs ) { d_objs = objs; }
	
	// template method steps -- subclass can override
	
	public void run()
	{
		
		pauseUpdates();
		super.run();
		
		// If no objects were given, the selection is left unchanged.
		if( d_objs != null )
		{
			
			for( PyroMod mediator: getDomains() ) mediator.setSelection( d_objs );
			
		}
		
		resumeUpdates();
		
	}
	
}
