/*
 * Moves the selection from the given materials to the obstructions that use them, clearing any
 * previously selected obstructions, with updates paused around all the changes.
 */
package eltabex.legacy_2006_2.domain;

import java.util.Collection;
import java.util.Vector;

import eltabex.legacy_2006_2.PyroMod;
import eltabex.legacy_2006_2.thunderheadeng.util.VectorFromArray;

import thunderheadeng.util.Task;

public class ReferenceObstTask
implements Task
{

	private final PyroMod d_mediator;
	private final Collection<Material> d_selMats;
	
	public ReferenceObstTask( PyroMod m, Collection<Material> selMats )
	{
		
		d_mediator = m;
		d_selMats = selMats;
		
	}
	
	/**
	 * Not undoable: run sets selection flags directly and keeps no prior state.
	 */
	public boolean canUndo() { return false; }
	public void undo() {}
	public int getEst() { return 0; }

	public void run()
	{
		
		Vector<FDSObject> matUsers = new Vector<FDSObject>();
		
		d_mediator.pauseUpdates();
		
		for( Material mat: d_selMats )
		{
			
			d_mediator.getSelectionModel().deselect( mat );
			matUsers.addAll( d_mediator.getObstructionsUsing( mat ) );
			
		}
		
		// This array is read before any flag is cleared, so the deselect loop walks a fixed list.
		VectorFromArray<FDSObject> vfa = new VectorFromArray( d_mediator.getSelectedObstructionsArray() );
		
		for( int i = 0; i < vfa.size(); i++ )
		{
			
			FDSObject obj = (FDSObject)vfa.get( i );
			obj.setSelected( false );
			
		}
		
		// This runs after the clearing loop, so an obstruction that was already selected and uses
		// a material ends up selected.
		for( int i = 0; i < matUsers.size(); i++ )
		{
			
			FDSObject obj = (FDSObject)matUsers.get( i );
			obj.setSelected( true );
			
		}
		
		matUsers.addAll( vfa );
		
		d_mediator.resumeUpdates();
		
	}
	
}
