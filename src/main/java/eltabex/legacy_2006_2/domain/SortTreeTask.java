/*
 * Sorts the members of the first selected obstruction. At least one obstruction must be selected
 * and the first must be an FDSComposite, or the index or the cast fails.
 */
package eltabex.legacy_2006_2.domain;

import eltabex.legacy_2006_2.PyroMod;

import thunderheadeng.util.Task;

public class SortTreeTask
implements Task
{
	
	private final PyroMod d_mediator;
	
	public SortTreeTask( PyroMod mediator ) { d_mediator = mediator; }
	
	public boolean canUndo() { return true; }
	
	public void undo()
	{
		
	}

	public int getEst() { return 0; }
    
    public void run()
    {
    
    	((FDSComposite)d_mediator.getSelectedObstructionsArray()[0]).sortMembers();
    	
    }
	
}
