/*
 * Edits a device that measures a quantity over an axis-aligned box. A combo box picks the
 * quantity, starting at the heat release rate, and two point panels hold the box's minimum and
 * maximum corners in the model's length unit. The data panel validates the corners itself. create,
 * load and save move the quantity and the box between the panels and an AABoxMeasurer. There is no
 * geometry editor, so the box is edited only through the data panel.
 */
package eltabex.gui.devices;

import java.awt.Component;

import javax.vecmath.Point3d;

import eltabex.EltaBex;
import eltabex.Intl;
import eltabex.PyroMod;
import eltabex.domain.devices.measurers.AABoxMeasurer;
import eltabex.domain.quantity.IQuantity;
import eltabex.domain.quantity.Quantity;
import eltabex.geom.Geometry;
import eltabex.gui.comboboxes.QuantityComboBox;
import eltabex.gui.geom.IGeomEditor;
import eltabex.gui.geom.Point3DPanel;

import thunderheadeng.geometry.AABox;
import thunderheadeng.geometry.objs.AABoxGeom;
import thunderheadeng.geometry.objs.IGeom;
import thunderheadeng.gui.GridBagHelper;
import thunderheadeng.gui.guiDialog;
import thunderheadeng.gui.guiPanel;
import thunderheadeng.units.UnitPoint3D;

/**
 * Editor of devices measuring a quantity integrated over a box (e.g. the heat release rate, FDS HRR): the quantity
 * and the box's corners.
 */
public class HRRMsrEditor extends ADevcEditor<AABoxMeasurer> {
	private final QuantityComboBox d_qtyCB;
	private final Point3DPanel d_minPnl = new Point3DPanel(Intl.intl("Min:"));
	private final Point3DPanel d_maxPnl = new Point3DPanel(Intl.intl("Max:"));
	/**
	 * This override adds the quantity and box checks after the panel's own field checks.
	 */
	private final guiPanel d_dataPanel = new guiPanel() {
		@Override
		public boolean validateData(boolean showMsg, boolean focus) {
			if (!super.validateData(showMsg, focus))
				return false;
			UnitPoint3D min = d_minPnl.save(), max = d_maxPnl.save();
			// Passes only when every axis has min strictly below max. A flat box with min z = max
			// z = 2 is rejected, as are empty corner entries.
			if (getQuantity() != null && min != null && max != null && min.x(Geometry.LU) < max.x(Geometry.LU)
					&& min.y(Geometry.LU) < max.y(Geometry.LU) && min.z(Geometry.LU) < max.z(Geometry.LU))
				return true;
			if (showMsg)
				guiDialog.showInvalidEntryMessage(this,
						Intl.intl("Please choose a quantity, and enter a box whose minimum is below its maximum."));
			return false;
		}
	};

	public HRRMsrEditor(PyroMod mod) {
		d_qtyCB = new QuantityComboBox(AABoxMeasurer.getOutputType(), AABoxMeasurer.getQuantityType());
		d_qtyCB.setSelectedItem(Quantity.HRR.create());
		GridBagHelper h = new GridBagHelper(d_dataPanel);
		h.addRow(Intl.intl("Quantity:"), d_qtyCB, GridBagHelper.REMAINING);
		d_minPnl.addToPanel(h);
		d_maxPnl.addToPanel(h);
		h.finalizeRows();
		// Fills the corner panels from a default device, so a new editor shows the unit cube, 0 to
		// 1 on each axis.
		loadBox(create());
	}

	private IQuantity getQuantity() {
		return (IQuantity) d_qtyCB.getSelectedItem();
	}

	private void loadBox(AABoxMeasurer obj) {
		// Reads the box from the geometry's bounding box, so whatever geometry the device holds is
		// shown as its enclosing box.
		AABox box = obj.getGeom().getBoundingBox(new AABox());
		d_minPnl.load(new UnitPoint3D(box.getMin(), Geometry.LU));
		d_maxPnl.load(new UnitPoint3D(box.getMax(), Geometry.LU));
	}

	@Override
	public String getDesc() {
		return Intl.intl("Integrated Quantity Device");
	}

	@Override
	public String getDefName() {
		return Intl.intl("HRR");
	}

	@Override
	public AlarmInfoPanel createAlarmPanel() {
		AlarmInfoPanel pnl = new AlarmInfoPanel(getQuantity());
		// Keeps the alarm panel on the current quantity; a null selection leaves it unchanged.
		d_qtyCB.addItemListener(e -> {
			if (getQuantity() != null)
				pnl.setCurrentMsr(getQuantity());
		});
		return pnl;
	}

	@Override
	public AABoxMeasurer create() {
		// A new device measures the current quantity over the unit cube from (0,0,0) to (1,1,1).
		return new AABoxMeasurer("", getQuantity(), new AABoxGeom(new AABox(0, 0, 0, 1, 1, 1)));
	}

	@Override
	public void load(AABoxMeasurer obj) {
		d_qtyCB.setSelectedItem(obj.getQuantity());
		loadBox(obj);
	}

	@Override
	public void save(AABoxMeasurer obj) {
		IQuantity q = getQuantity();
		obj.setQuantity(q, EltaBex.getApp().getUnitSystem().getUnit(q.get().unitType));
		// The corner values are dereferenced without null checks; the data panel's validation is
		// what rejects empty corners.
		Point3d min = d_minPnl.save().getPoint3dValue(Geometry.LU), max = d_maxPnl.save().getPoint3dValue(Geometry.LU);
		// Keeps the old geometry's swizzle when it is an AABoxGeom, so replacing the box does not
		// reset it. Any other geometry gives 0.
		int swizzle = obj.getGeom() instanceof AABoxGeom ? ((AABoxGeom) obj.getGeom()).swizzle : 0;
		obj.setGeom(new AABoxGeom(min, max, swizzle), true);
	}

	@Override
	public guiPanel getDataPanel() {
		return d_dataPanel;
	}

	@Override
	public IGeomEditor<? extends IGeom> createGeomEditor() {
		// Returns null because the box is edited in the data panel instead.
		return null;
	}

	@Override
	public boolean validateData(Component parent, AABoxMeasurer obj, boolean showMsg, boolean focus) {
		// A null device passes. Otherwise MsrDeviceEditorUtil's checks run for the chosen
		// quantity, in every mode.
		return obj == null || MsrDeviceEditorUtil.validateData(parent, obj, getQuantity(), showMsg, focus);
	}
}
