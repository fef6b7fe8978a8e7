/*
 * Appends a block of text to the model's unprocessed records and fires the unprocessed-records
 * change event; undo takes that text out again.
 */
package eltabex.legacy_2012_1.domain.tasks;

import eltabex.Intl;
import eltabex.legacy_2012_1.PyroMod;
import eltabex.legacy_2012_1.thunderheadeng.util.Task;

public class InsertAdditionalRecordsTask implements Task
{
	private final String d_toAdd;
	private final PyroMod d_pyroMod;
	/**
	 * Set only when run actually appended the text, so undo leaves the records alone when the text
	 * was already present.
	 */
	private boolean d_added;
	
	public InsertAdditionalRecordsTask(PyroMod pyroMod, String additional)
	{
		d_pyroMod= pyroMod;
		d_toAdd= additional;
	}

	@Override
	public boolean canUndo()
	{
		return true;
	}

	@Override
	public int getEst()
	{
		return 0;
	}

	@Override
	public void undo()
	{
		// Blank text was never added by run, so there is nothing to remove.
		if (d_toAdd.trim().length() == 0 || !d_added)
			return;
		
		String oldUnproc = d_pyroMod.getUnprocessedRecords();
		
		if (oldUnproc.contains(d_toAdd))
		{
			// String.replace removes every occurrence of the text, not just the one run appended.
			String newUnproc = oldUnproc.replace(d_toAdd, "");
			d_pyroMod.setUnprocessedRecords(newUnproc);
			d_pyroMod.getEvents().changed(d_pyroMod, PyroMod.EVT_UNPROC_RECS_CHANGED);
		}
		else
			System.out.println(Intl.intl("Unable to undo changes to modified additional records."));
	}

	@Override
	public void run()
	{
		if (d_toAdd.trim().length() == 0)
			return;
		
		String oldUnproc = d_pyroMod.getUnprocessedRecords();
		if (oldUnproc.contains(d_toAdd))
		{
			d_added = false;
			System.out.println("proposed unprocessed records already present in this model");
			return;
		}
		
		StringBuilder newUnproc = new StringBuilder(oldUnproc);
		// A line separator is added only when the existing text is non-empty and lacks a trailing
		// one, so an empty record set gets no leading blank line.
		if (oldUnproc.length() > 0 && !oldUnproc.endsWith(System.getProperty("line.separator")))
			newUnproc.append(System.getProperty("line.separator"));
		newUnproc.append(d_toAdd);
		
		d_pyroMod.setUnprocessedRecords(newUnproc.toString());
		d_added = true;
		d_pyroMod.getEvents().changed(d_pyroMod, PyroMod.EVT_UNPROC_RECS_CHANGED);
	}
}
