/*
 * Lays out three length fields for an X, Y and Z offset beneath the move/copy panel from the base
 * class, then on OK builds a TranslateTask from the offset and the copy count. Because a
 * translation has no base point, the base class's center button and init call have no visible
 * effect here.
 */
package eltabex.gui.geom;

import java.util.Collection;

import org.jscience.physics.units.Unit;

import eltabex.EltaBex;
import eltabex.Intl;
import eltabex.PyroMod;
import eltabex.domain.IPyroObject;
import eltabex.domain.tasks.TransformTask;
import eltabex.domain.tasks.TranslateTask;

import thunderheadeng.gui.GridBagHelper;
import thunderheadeng.gui.TitleSeparator;
import thunderheadeng.gui.guiPanel;
import thunderheadeng.gui.guiUnitDoubleField;
import thunderheadeng.units.UnitPoint3D;

/** Moves the selected objects by an offset, or makes copies each moved by the offset from the one before. */
public class TranslateDialog extends TransformDialog {
	private final guiUnitDoubleField[] d_offset = new guiUnitDoubleField[3];

	public TranslateDialog(PyroMod mod, Collection<? extends IPyroObject> objs) {
		// The two true flags show the mode panel and its Number of Copies field.
		super(Intl.intl("Translate Objects"), mod, objs, true, true);
		Unit lu = EltaBex.getApp().getUnitSystem().getLengthUnit();
		for (int i = 0; i < 3; i++) {
			// Each offset starts at 0 in the unit system's length unit.
			d_offset[i] = new guiUnitDoubleField(0, lu);
			d_offset[i].setColumns(8);
		}
		guiPanel op = new guiPanel();
		GridBagHelper h = new GridBagHelper(op);
		h.addFilledRow(new TitleSeparator(Intl.intl("Offset")));
		h.addIdentRow(Intl.intl("X:"), d_offset[0], Intl.intl("Y:"), d_offset[1], Intl.intl("Z:"), d_offset[2]);
		h.finalizeRows();

		GridBagHelper gb = new GridBagHelper(getDialogPane());
		gb.addFilledRow(getModePanel());
		gb.addFilledRow(op);
		gb.finalizeRows();
		init();
	}

	@Override
	protected String getTaskDesc() {
		// getNumCopies is 0 when Move is selected, so the undo label tells a move from a copy.
		return getNumCopies() > 0 ? Intl.intl("Copy/Translate Objects") : Intl.intl("Translate Objects");
	}

	/** A translation has no base point. */
	@Override
	protected void setBase(UnitPoint3D b) {
	}

	@Override
	protected TransformTask taskTransform(Collection<? extends IPyroObject> objs) {
		// The offset is taken from the fields at OK time, in X, Y, Z order.
		UnitPoint3D offset = new UnitPoint3D(d_offset[0].getValue(), d_offset[1].getValue(), d_offset[2].getValue());
		return new TranslateTask(getMediator(), objs, getNumCopies(), offset);
	}
}
