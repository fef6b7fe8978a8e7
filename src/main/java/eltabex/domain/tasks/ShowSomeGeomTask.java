/*
 * Undoable task that sets one chosen visibility on a fixed list of geometry objects and saves each
 * previous flag by position, so undo puts them back. Run must precede undo, and the mediator's
 * updates are paused around both.
 */
package eltabex.domain.tasks;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import eltabex.PyroMod;
import eltabex.domain.IPyroGeomSrc;

import thunderheadeng.util.Task;

public class ShowSomeGeomTask implements Task
{
	private final PyroMod d_mediator;
	private boolean[] d_oldVisible;
	private final boolean d_newVisible;
	private final List<? extends IPyroGeomSrc> d_selectedObjs;
	
	public ShowSomeGeomTask(PyroMod mediator, Collection<? extends IPyroGeomSrc> selectedObjs, boolean newVisible)
	{
		d_mediator = mediator;
		d_newVisible = newVisible;
		// The selection is copied at construction, so later changes to the caller's collection
		// cannot shift the index pairing between objects and d_oldVisible.
		d_selectedObjs = new ArrayList<IPyroGeomSrc>(selectedObjs);
	}	
	
	public boolean canUndo() 
	{
		return true;
	}

	public void undo()
	{
		d_mediator.pauseUpdates();
		int i = 0;
		for (IPyroGeomSrc obj : d_selectedObjs) {
			// Index i walks the list in the same order that run filled d_oldVisible.
			obj.setVisible(d_oldVisible[i++]);
		}
		
		d_oldVisible = null;
		d_mediator.resumeUpdates();		
	}

	public int getEst() 
	{
		return 0;
	}
	
	public void run()
	{
		d_mediator.pauseUpdates();
		d_oldVisible = new boolean[d_selectedObjs.size()];
		int i = 0;
		for (IPyroGeomSrc obj : d_selectedObjs) {
			d_oldVisible[i++] = obj.isVisible();
			obj.setVisible(d_newVisible);
		}
		d_mediator.resumeUpdates();		
	}	
	

}
