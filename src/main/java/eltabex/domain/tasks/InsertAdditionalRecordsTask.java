/*
 * Appends a block of text to the model's unprocessed records, starting it on a new line, and fires
 * the unprocessed-records-changed event; undo removes that text again. Blank text is ignored. Text
 * that is already present is not added again, and undo then does nothing.
 */
package eltabex.domain.tasks;

import eltabex.Intl;
import eltabex.PyroMod;

import thunderheadeng.util.Task;

public class InsertAdditionalRecordsTask implements Task {
	private final String d_toAdd;
	private final PyroMod d_pyroMod;
	/**
	 * Set only after run has appended the text, so undo never removes text this task did not add.
	 */
	private boolean d_added;
	
	public InsertAdditionalRecordsTask(final PyroMod pyroMod,
									   final String toAdd) {
		d_pyroMod = pyroMod;
		d_toAdd = toAdd;
	}
	
	@Override
	public boolean canUndo() {
		return true;
	}
	
	@Override
	public int getEst() {
		return 0;
	}
	
	@Override
	public void undo() {
		if (!d_added || d_toAdd.trim().length() == 0)
			return;
		
		final String unprocRecs = d_pyroMod.getUnprocessedRecords();
		// If the records were edited so that the block no longer appears word for word, a message
		// is printed and the state is left unchanged.
		if (unprocRecs.contains(d_toAdd)) {
			// replace removes every occurrence of the block, and the line separator that run may
			// have added before it stays behind.
			final String modifiedUnprocRecs = unprocRecs.replace(d_toAdd, "");
			d_pyroMod.setUnprocessedRecords(modifiedUnprocRecs);
			d_added = false;
			d_pyroMod.getEvents().changed(d_pyroMod, PyroMod.EVT_UNPROC_RECS_CHANGED);
		}
		else
			System.out.println(Intl.intl("Unable to undo changes to modified additional records."));
	}
	
	@Override
	public void run() {
		if (d_toAdd.trim().length() == 0)
			return;
		
		final String unprocRecs = d_pyroMod.getUnprocessedRecords();
		if (unprocRecs.contains(d_toAdd)) {
			System.out.println("proposed unprocessed records already present in this model");
			return;
		}

		final StringBuilder sb = new StringBuilder(unprocRecs);
		// A separator is added only between existing non-empty text that lacks one and the new
		// block; for example, "A" plus "B" gives "A", a line separator, then "B".
		if (unprocRecs.length() > 0 && !unprocRecs.endsWith(System.getProperty("line.separator")))
			sb.append(System.getProperty("line.separator"));
		sb.append(d_toAdd);

		d_pyroMod.setUnprocessedRecords(sb.toString());
		d_added = true;
		d_pyroMod.getEvents().changed(d_pyroMod, PyroMod.EVT_UNPROC_RECS_CHANGED);
	}
}
