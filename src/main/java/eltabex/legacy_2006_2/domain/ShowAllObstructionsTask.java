package eltabex.legacy_2006_2.domain;

import eltabex.legacy_2006_2.PyroMod;

import thunderheadeng.util.Task;

public class ShowAllObstructionsTask
implements Task
{
	
	private final PyroMod d_mediator;
	private boolean d_oldVisible[];
	private FDSObject d_allObjs[];
	
	/**
	 * <P>This class creates a ShowAllObstructionsTask.
	 * ShowAllObstructionsTask changes all objects in a tree to be visible.</P>
	 * @param mediator ( PyroMod ) The model to which this task refers
	 */
	public ShowAllObstructionsTask( PyroMod mediator ) { d_mediator = mediator; }
	
	public boolean canUndo() { return true; }
	
	public void undo()
	{
		
		d_mediator.pauseUpdates();
		
		int i = 0;
		
		for ( FDSObject fobj : d_allObjs )
		{
			
			fobj.setVisible( d_oldVisible[ i ] );
			i++;
			
		}
		
		// Cleared after undo, so undo must follow a run and cannot be repeated without running
		// again.
		d_oldVisible = null;
		d_allObjs = null;
		
		d_mediator.resumeUpdates();
		
	}
	
	public int getEst() { return 0; }
	
	public void run()
	{
		
		// Snapshot of all objects taken at run time. Undo restores visibility by index into this
		// same array, so the two arrays stay aligned.
		d_allObjs = d_mediator.getFDSObjectManager().toArray();
		d_oldVisible = new boolean[ d_allObjs.length ];
		d_mediator.pauseUpdates();
		int i = 0;
		
		for ( FDSObject fobj : d_allObjs )
		{
			
			d_oldVisible[ i ] = fobj.isVisible();
			fobj.setVisible( true );
			i++;
			
		}
		
		d_mediator.resumeUpdates();
		
	}
	
}
