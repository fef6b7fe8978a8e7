/*
 * Edits a device that measures a gas-phase quantity at a free point, in one of two setups. When a
 * fixed quantity is given, no data panel is built and every created device measures that quantity.
 * Otherwise a combo box offers the gas-point quantities, starting at temperature. The editor's
 * quantity goes from the combo box, or the fixed value, into create, the alarm panel and save, and
 * load copies a device's quantity back into the combo box. The location is edited separately by a
 * free-point geometry editor.
 */
package eltabex.gui.devices;

import java.awt.Component;

import eltabex.EltaBex;
import eltabex.Intl;
import eltabex.PyroMod;
import eltabex.domain.devices.measurers.GasPointMeasurer;
import eltabex.domain.devices.measurers.Thermocouple;
import eltabex.domain.geom.FreePointLoc;
import eltabex.domain.quantity.IQuantity;
import eltabex.domain.quantity.Quantity;
import eltabex.gui.comboboxes.QuantityComboBox;
import eltabex.gui.geom.FreePointGeomEditor;
import eltabex.gui.geom.IGeomEditor;

import thunderheadeng.geometry.objs.IGeom;
import thunderheadeng.gui.GridBagHelper;
import thunderheadeng.gui.guiPanel;

/**
 * Editor of devices measuring a gas-phase quantity at a point, chosen by the user or fixed (a thermocouple).
 */
public class GasPointDevcEditor extends ADevcEditor<GasPointMeasurer> {
	private final String d_desc;
	private final String d_defName;
	private final IQuantity d_fixed;
	private final Mode d_mode;
	private final QuantityComboBox d_qtyCB;
	private final guiPanel d_dataPanel;

	public GasPointDevcEditor(PyroMod mod, Mode mode) {
		// Passes null as the fixed quantity, so the user picks the quantity from a combo box.
		this(mod, Intl.intl("Gas-phase Device"), Intl.intl("GAS"), null, mode);
	}

	/** @param fixed the quantity every device of this editor measures; null to let the user choose. */
	public GasPointDevcEditor(PyroMod mod, String desc, String defName, IQuantity fixed, Mode mode) {
		d_desc = desc;
		d_defName = defName;
		d_fixed = fixed;
		d_mode = mode;
		// Only the user-choice setup builds the combo box and the data panel. With a fixed
		// quantity both stay null, so each method that uses d_qtyCB checks it first.
		if (fixed == null) {
			d_qtyCB = new QuantityComboBox(GasPointMeasurer.getOutputType(), GasPointMeasurer.getQuantityType());
			d_qtyCB.setSelectedItem(Quantity.TEMPERATURE.create());
			d_dataPanel = new guiPanel();
			GridBagHelper h = new GridBagHelper(d_dataPanel);
			h.addRow(Intl.intl("Quantity:"), d_qtyCB, GridBagHelper.REMAINING);
			h.finalizeRows();
		} else {
			d_qtyCB = null;
			d_dataPanel = null;
		}
	}

	private IQuantity getQuantity() {
		// Returns the fixed quantity when there is one, else the combo box's selection, which can
		// be null.
		return d_fixed != null ? d_fixed : (IQuantity) d_qtyCB.getSelectedItem();
	}

	@Override
	public String getDesc() {
		return d_desc;
	}

	@Override
	public String getDefName() {
		return d_defName;
	}

	@Override
	public AlarmInfoPanel createAlarmPanel() {
		AlarmInfoPanel pnl = new AlarmInfoPanel(getQuantity());
		// Only a combo box can change the quantity, so a fixed-quantity editor adds no listener.
		// Null selections are skipped, so the panel keeps the last real quantity.
		if (d_qtyCB != null)
			d_qtyCB.addItemListener(e -> {
				if (getQuantity() != null)
					pnl.setCurrentMsr(getQuantity());
			});
		return pnl;
	}

	@Override
	public GasPointMeasurer create() {
		// A fixed thermocouple quantity gives a Thermocouple instance rather than a plain
		// GasPointMeasurer, so the new device has the thermocouple type.
		if (d_fixed != null && d_fixed.get() == Quantity.THERMOCOUPLE)
			return new Thermocouple("", new FreePointLoc());
		return new GasPointMeasurer("", getQuantity(), new FreePointLoc());
	}

	@Override
	public void load(GasPointMeasurer obj) {
		if (d_qtyCB != null)
			d_qtyCB.setSelectedItem(obj.getQuantity());
	}

	@Override
	public void save(GasPointMeasurer obj) {
		// With a fixed quantity nothing is written and the device keeps the quantity it was
		// created with.
		if (d_qtyCB != null) {
			IQuantity q = getQuantity();
			// The unit is the application unit system's unit for the quantity's unit type. q is
			// dereferenced here, and validateData is what rejects a null quantity.
			obj.setQuantity(q, EltaBex.getApp().getUnitSystem().getUnit(q.get().unitType));
		}
	}

	@Override
	public guiPanel getDataPanel() {
		return d_dataPanel;
	}

	@Override
	public IGeomEditor<? extends IGeom> createGeomEditor() {
		return new FreePointGeomEditor();
	}

	@Override
	public boolean validateData(Component parent, GasPointMeasurer obj, boolean showMsg, boolean focus) {
		// A missing quantity fails without a message. Only EDIT mode then runs
		// MsrDeviceEditorUtil's device checks for the chosen quantity.
		if (getQuantity() == null)
			return false;
		return d_mode != Mode.EDIT || MsrDeviceEditorUtil.validateData(parent, obj, getQuantity(), showMsg, focus);
	}
}
