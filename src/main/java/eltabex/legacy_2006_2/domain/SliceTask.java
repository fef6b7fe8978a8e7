/*
 * Replaces the mediator's slice record list with the given records. The list is cleared, then each
 * record is added in array order, with each step run at once inside one pause/resume of updates.
 * An empty array leaves the list empty.
 */
package eltabex.legacy_2006_2.domain;

import eltabex.legacy_2006_2.PyroMod;

import thunderheadeng.util.Task;

public class SliceTask implements Task
{

	private final SlcfRecord d_records[];
	private final PyroMod d_mediator;
	
	public SliceTask( PyroMod mediator, SlcfRecord records[] )
	{
		
		d_mediator = mediator;
		d_records = records;
		
	}
	
	public boolean canUndo() { return false; }
	public void undo() {}
	public int getEst() { return 0; }
	
	public void run()
	{
		
		d_mediator.pauseUpdates();
		
		d_mediator.getSlcfList().taskClear().run();
		
		for( int i = 0; i < d_records.length; i++ )
		{
			
			d_mediator.getSlcfList().taskAdd( d_records[i] ).run();
			
		}
		
		d_mediator.resumeUpdates();
		
	}
	
}
