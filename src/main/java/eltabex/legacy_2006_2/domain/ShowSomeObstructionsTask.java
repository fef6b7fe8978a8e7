package eltabex.legacy_2006_2.domain;

import java.util.Collection;

import eltabex.legacy_2006_2.PyroMod;

import thunderheadeng.util.Task;

public class ShowSomeObstructionsTask
implements Task
{
	
	private final PyroMod d_mediator;
	private boolean d_oldVisible[];
	private final Collection<FDSObject> d_selectedObjs;
	private final boolean d_newVisible;
	
    /**
     * <P>This class creates an ShowSomeObstructionsTask.
     * ShowSomeObstructionsTask changes the visibility of a group
     * of objects.</P>
     * @param mediator ( PyroMod ) The mediator to which this task refers
     * @param selectedObjs ( FDSObject[] ) The objects that you want to change the visibility of.
     * @param newVisibility ( boolean ) The new visibility that you want the selected objects is,
     * either visible ( true ) or invisible ( false ).
     */
	
	public ShowSomeObstructionsTask( PyroMod mediator, FDSObject[] selectedObjs, boolean newVisibility )
	{
		
		d_mediator = mediator;
		d_newVisible = newVisibility;
		// Built once, so run and undo walk the same collection.
		d_selectedObjs = FDSComposite.toCollection( selectedObjs );
		
	}
	
	public boolean canUndo() { return true; }
	
	public void undo()
	{
		
		d_mediator.pauseUpdates();
		
		int i = 0;
		
		// Restores each object from d_oldVisible by position, matching the order recorded in run.
		for ( FDSObject fobj : d_selectedObjs ) fobj.setVisible( d_oldVisible[ i++ ] );
		
		// Undo requires a previous run. The saved states are discarded afterwards.
		d_oldVisible = null;
		
		d_mediator.resumeUpdates();
		
	}
	
	public int getEst() { return 0; }
	
	public void run()
	{
		
		d_mediator.pauseUpdates();
		// Old states are recorded before any change, so objects already at the new visibility are
		// still restored exactly.
		d_oldVisible = new boolean[ d_selectedObjs.size() ];
		int i = 0;
		
		for ( FDSObject fobj : d_selectedObjs )
		{
			
			d_oldVisible[ i++ ] = fobj.isVisible();
			fobj.setVisible( d_newVisible );
			
		}
		
		d_mediator.resumeUpdates();
		
	}
	
}
