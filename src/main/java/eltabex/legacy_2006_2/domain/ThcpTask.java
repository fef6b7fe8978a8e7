/*
 * Replaces the mediator's whole THCP list with the given records as one task. run pauses updates,
 * clears the list, adds each record in array order and resumes updates; the task cannot be undone.
 */
package eltabex.legacy_2006_2.domain;

import eltabex.legacy_2006_2.PyroMod;

import thunderheadeng.util.Task;

public class ThcpTask implements Task{

    private final PyroMod d_mediator;
    private final ThcpRecord[] d_records;
    
    public ThcpTask(PyroMod mediator, ThcpRecord[] records) {
	d_mediator = mediator;
	d_records = records;
    }

    public boolean canUndo() {
	return false;
    }

    public void undo() {
	
    }

    public int getEst() {
	return 0;
    }

    public void run() {

	d_mediator.pauseUpdates();

	// remove the old records.
	d_mediator.getThcpList().taskClear().run();

	// add the new records.
	for (int i=0; i<d_records.length; i++)
	    d_mediator.getThcpList().taskAdd(d_records[i]).run();

	d_mediator.resumeUpdates();
    }
    
}
