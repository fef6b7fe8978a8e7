/*
 * An undoable task that saves a device's free location when run and puts it back on undo; undo
 * before run sets a null location.
 */
package eltabex.legacy_2012_1.domain.devices;

import eltabex.legacy_2012_1.domain.geom.FreePointLoc;

import thunderheadeng.util.AUndoableTask;

public class FreeLocSaveTask extends AUndoableTask {
	private final IFreePointDevice d_device;
	private FreePointLoc d_loc;
	
	public FreeLocSaveTask(IFreePointDevice device) {
		d_device = device;
	}

	@Override
	public void undo() {
		d_device.setLocation(d_loc);
	}

	@Override
	public void run() {
		d_loc = d_device.getLocation();
	}
}
