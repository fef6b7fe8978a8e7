/*
 * Applies output-quantity choices and two settings to the PL3D record held by the mediator's PL3D
 * manager. All of it happens inside one pause/resume of updates, so listeners see a single change.
 * The task reports that it cannot be undone.
 */
package eltabex.legacy_2006_2.domain;

import java.util.ArrayList;
import java.util.List;

import eltabex.legacy_2006_2.PyroMod;
import eltabex.legacy_2012_1.thunderheadeng.units.UnitDouble;

import thunderheadeng.util.Task;

public class PL3DTask implements Task
{
	private final boolean d_writeXYZ;
	private final UnitDouble d_FWI;
	private final List d_quantity;
	private final List d_selected;
	private final PyroMod d_mediator;
	
	public PL3DTask( PyroMod mediator, boolean writeXYZ, UnitDouble FWI,
	ArrayList quantity, ArrayList selected
	)
	{
		d_mediator  = mediator;
		d_writeXYZ = writeXYZ;
		d_FWI      = FWI;
		d_quantity = quantity;
		d_selected = selected;
	}
	
	public boolean canUndo() { return false; }
	public void undo() {}
	public int getEst() { return 0; }

	public void run()
	{
		d_mediator.pauseUpdates();
		
		PL3DRecord ppr3 = d_mediator.getPL3DManager().getPL3DRecord();
		
		// d_quantity and d_selected are parallel lists. Entry i of d_selected is a Boolean that
		// decides whether the key at entry i is added or removed, so d_selected needs at least as
		// many entries as d_quantity.
		for( int i = 0; i < d_quantity.size(); i++ )
		{
			boolean isSel = ((Boolean)d_selected.get( i )).booleanValue();
			String key = (String)d_quantity.get( i );
			
			if ( !isSel )
			{
				ppr3.removeQuantity( key );
			}
			else
			{
				ppr3.addQuantity( key );
			}
		}
		
		ppr3.setDTSam( d_FWI );
		ppr3.setWriteXYZ( d_writeXYZ );
		d_mediator.resumeUpdates();
	}
	
}
