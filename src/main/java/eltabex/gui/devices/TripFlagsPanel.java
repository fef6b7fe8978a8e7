/*
 * Two check boxes edit a detector's trip flags, which are packed into an int. load unpacks the
 * flags with TripFlags.latch and initiallyOn, and save packs the two boxes with TripFlags.toFlags.
 */
package eltabex.gui.devices;

import eltabex.Intl;
import eltabex.domain.devices.TripFlags;

import thunderheadeng.gui.GridBagHelper;
import thunderheadeng.gui.guiCheckBox;
import thunderheadeng.gui.guiPanel;

/**
 * The trip flags of a detector: whether it trips only once (latches) and whether it starts activated.
 */
public class TripFlagsPanel extends guiPanel {
	private final guiCheckBox d_latchCB = new guiCheckBox(Intl.intl("Trigger only once"));
	private final guiCheckBox d_initCB = new guiCheckBox(Intl.intl("Initially activated"));

	public TripFlagsPanel() {
		GridBagHelper h = new GridBagHelper(this);
		h.addRow(d_latchCB);
		h.addRow(d_initCB);
		h.finalizeRows();
		// A fresh panel shows TripFlags.DEFAULT, so unedited entries match the default flags.
		load(TripFlags.DEFAULT);
	}

	public void load(int flags) {
		d_latchCB.setSelected(TripFlags.latch(flags));
		d_initCB.setSelected(TripFlags.initiallyOn(flags));
	}

	public int save() {
		return TripFlags.toFlags(d_latchCB.isSelected(), d_initCB.isSelected());
	}
}
