/*
 * Mirror dialog built on TransformDialog, in which three check boxes each enable a plane X=, Y= or
 * Z= whose position is set in a length field. setBase moves the plane positions to the base point.
 * taskTransform passes the chosen planes, with null for unchecked ones, and the copy count to a
 * MirrorTask. validateData requires at least one plane and tests the resulting transform against
 * the objects' degrees of freedom.
 */
package eltabex.gui.geom;

import java.util.Collection;
import java.util.Collections;

import org.jscience.physics.units.Unit;

import eltabex.EltaBex;
import eltabex.Intl;
import eltabex.PyroMod;
import eltabex.domain.IPyroObject;
import eltabex.domain.tasks.MirrorTask;
import eltabex.domain.tasks.TransformTask;

import thunderheadeng.gui.GridBagHelper;
import thunderheadeng.gui.LinkStatus;
import thunderheadeng.gui.TitleSeparator;
import thunderheadeng.gui.guiCheckBox;
import thunderheadeng.gui.guiPanel;
import thunderheadeng.gui.guiUnitDoubleField;
import thunderheadeng.units.UnitDouble;
import thunderheadeng.units.UnitPoint3D;

/** Mirrors the selected objects (or a copy of them) across planes normal to the axes. */
public class MirrorDialog extends TransformDialog {
	private final guiCheckBox[] d_use = new guiCheckBox[3];
	private final guiUnitDoubleField[] d_plane = new guiUnitDoubleField[3];

	public MirrorDialog(PyroMod mod, Collection<? extends IPyroObject> objs) {
		super(Intl.intl("Mirror Objects"), mod, objs, true, false);
		Unit lu = EltaBex.getApp().getUnitSystem().getLengthUnit();
		guiPanel pp = new guiPanel();
		GridBagHelper h = new GridBagHelper(pp);
		h.addFilledRow(new TitleSeparator(Intl.intl("Mirror Planes")));
		String[] axes = { "X", "Y", "Z" };
		for (int i = 0; i < 3; i++) {
			d_use[i] = new guiCheckBox(axes[i] + " =");
			d_plane[i] = new guiUnitDoubleField(0, lu);
			d_plane[i].setColumns(8);
			// Links each check box to its plane field with LinkStatus.
			LinkStatus.link(d_use[i], d_plane[i]);
			h.addIdentRow(d_use[i], d_plane[i]);
		}
		// The X plane starts checked, so the dialog opens with at least one plane.
		d_use[0].setSelected(true);
		h.finalizeRows();

		GridBagHelper gb = new GridBagHelper(getDialogPane());
		gb.addFilledRow(getModePanel());
		gb.addFilledRow(pp);
		gb.finalizeRows();
		// init runs only after the mode panel and the plane panel are in the dialog pane.
		init();
	}

	@Override
	protected String getTaskDesc() {
		// With one or more copies the task is labeled as copying as well as mirroring.
		return getNumCopies() > 0 ? Intl.intl("Copy/Mirror Objects") : Intl.intl("Mirror Objects");
	}

	/** The planes start through the base point. */
	@Override
	protected void setBase(UnitPoint3D b) {
		d_plane[0].setValue(b.xu());
		d_plane[1].setValue(b.yu());
		d_plane[2].setValue(b.zu());
	}

	private UnitDouble plane(int i) {
		// null tells MirrorTask not to mirror across that axis.
		return d_use[i].isSelected() ? d_plane[i].getValue() : null;
	}

	@Override
	protected TransformTask taskTransform(Collection<? extends IPyroObject> objs) {
		return new MirrorTask(getMediator(), objs, getNumCopies(), plane(0), plane(1), plane(2));
	}

	/** At least one plane is needed, and the objects must accept the mirroring. */
	@Override
	public boolean validateData(boolean showMsg, boolean focus) {
		if (!super.validateData(showMsg, focus))
			return false;
		String err = null;
		if (!d_use[0].isSelected() && !d_use[1].isSelected() && !d_use[2].isSelected())
			err = Intl.intl("Please choose at least one mirror plane.");
		else if (!getDOF().accept(taskTransform(Collections.<IPyroObject> emptyList()).getXFormForIteration(1)))
			err = Intl.intl("The selected objects cannot be mirrored across these planes.");
		// An error is reported only when requested, but the result is false either way.
		if (err != null && showMsg)
			showInvalidEntryMessage(this, err);
		return err == null;
	}
}
