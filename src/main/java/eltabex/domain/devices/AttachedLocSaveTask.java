/*
 * Undoable task that records an attached device's location when run and restores it on undo, so it
 * must run before the change it guards.
 */
package eltabex.domain.devices;

import eltabex.domain.geom.AttachedPointLoc;

import thunderheadeng.util.AUndoableTask;

public class AttachedLocSaveTask extends AUndoableTask {
	private final IAttachedPointDevice d_device;
	private AttachedPointLoc d_loc;

	public AttachedLocSaveTask(IAttachedPointDevice device)
	{
		d_device = device;
	}

	@Override
	public void undo() {
		d_device.setLocation(d_loc);
	}

	@Override
	public void run() {
		d_loc = d_device.getAttachedLocation();
	}
}
