/*
 * Moves an array of objects into a target composite at an insertion index. Every object is first
 * removed from its current parent, then all are inserted in array order. The move is reported as
 * one reorder event when updates resume.
 */
package eltabex.legacy_2006_2.domain;

import java.util.HashSet;
import java.util.Set;

import eltabex.legacy_2006_2.PyroMod;
import eltabex.legacy_2006_2.events.FDSObjectReorderEvent;
import eltabex.legacy_2006_2.thunderheadeng.util.Task;
import eltabex.legacy_2006_2.thunderheadeng.util.VectorFromArray;

public class ReorderObjectsTask implements Task
{

	private final PyroMod d_mediator;
	
	private final FDSComposite d_target;
	private final FDSObject d_objs[];
	private final int d_insertPt;
	
	public ReorderObjectsTask( PyroMod m, FDSComposite target, FDSObject objs[], int insertPt )
	{
		
		d_mediator = m;
		d_target = target;
		d_objs = objs;
		d_insertPt = insertPt;
		
	}
	
	public boolean canUndo() { return false; }
	public void undo() {}
	public int getEst() { return 1; }

	public void run()
	{
		
		d_mediator.pauseUpdates();
		d_mediator.pauseUpdates( false );
		
		Set changed = new HashSet();
		changed.add( d_target );
		
		FDSComposite parent = null;
		int temp = d_insertPt;
		
		for( int i = 0; i < d_objs.length; i++ )
		{
			
			parent = d_objs[i].getParent();
			
			// When getParent returns null, the parent used is an earlier composite in the array
			// that isDecendent reports as containing the object.
			if( parent == null )
			{
				
				for( int j = 0; j < i && parent == null; j++ )
				{
					
					if( d_objs[j] instanceof FDSComposite )
					{
						
						FDSComposite com = (FDSComposite)d_objs[j];
						
						if( com.isDecendent( d_objs[i] ) ) parent = com;
						
					}
					
				}
				
			}
			
			// Each object removed from the target ahead of the insertion point shifts that point
			// down by one. For example, with target [A,B,C,D], insert point 3 and A moved, temp
			// becomes 2, and A goes back into [B,C,D] at 2, giving [B,C,A,D].
			if( parent == d_target && parent.indexOf( d_objs[i] ) < temp ) temp--;
			
			changed.add( parent );
			
			parent.taskRemove( d_objs[i], null ).run();
			
		}
		
		for( int i = 0; i < d_objs.length; i++ )
		{
			
			d_target.taskAdd( d_objs[i], temp ).run();
			temp++;
			
		}
		
		HashSet reordered = new HashSet( new VectorFromArray( d_objs ) );
		Set affected = new HashSet();
		affected.addAll( reordered );
		affected.addAll( changed );
		
		// changed holds the target and every parent touched, reordered holds the moved objects,
		// and affected is the union of the two.
		FDSObjectReorderEvent event = new FDSObjectReorderEvent( changed, d_target, reordered, affected );
		d_mediator.resumeUpdates( event );
		d_mediator.resumeUpdates();
		
	}
	
}
