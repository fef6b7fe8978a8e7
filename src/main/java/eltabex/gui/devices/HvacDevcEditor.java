/*
 * Edits which quantity an HVAC device measures, for either a duct or a node. The outer editor
 * holds the description, default name, mode and a type code; the inner panel holds a quantity
 * combo box whose choices are filtered by that type code. Both classes read and write the same
 * d_type field. When load gets a device of the other kind, it switches d_type and rebuilds the
 * filter before selecting the device's quantity. create builds a new unnamed duct or node device
 * from the current selection, and save writes the selection back to an existing device.
 */
package eltabex.gui.devices;

import java.awt.Component;
import java.awt.GridBagLayout;

import eltabex.Intl;
import eltabex.PyroMod;
import eltabex.domain.devices.hvac.HvacDevice;
import eltabex.domain.quantity.IQuantity;
import eltabex.domain.quantity.QuantityType;
import eltabex.domain.quantity.QuantityUtil;
import eltabex.gui.comboboxes.QuantityComboBox;
import eltabex.gui.geom.IGeomEditor;

import thunderheadeng.gui.GridBagUtil;
import thunderheadeng.gui.guiLabel;
import thunderheadeng.gui.guiPanel;

public class HvacDevcEditor extends ADevcEditor<HvacDevice>
{
    /**
     * Type codes for the constructor's type argument. They choose both the subclass that create
     * builds and the quantity filter the combo box uses.
     */
    public static final int DUCT = 0;
    public static final int NODE = 1;

    private final String d_desc;
    private final String d_defName;
    private final HvacDevcDataPanel d_dataPanel;
    private final Mode d_mode;
    /**
     * Not final, because the inner panel's load switches it to match the kind of device being
     * loaded.
     */
    private int d_type;

    public HvacDevcEditor(PyroMod pyMod, Mode mode, int type)
    {
        // Uses the translated "HVAC Device" as the description and "HVAC" as the default name.
        this(pyMod, Intl.intl("HVAC Device"), Intl.intl("HVAC"), mode, type);
    }

    public HvacDevcEditor(PyroMod pyMod, String desc, String defName, Mode mode, int type)
    {
        d_desc = desc;
        d_defName = defName;
        d_type = type;
        d_mode = mode;
        // Must come after d_type is set, because the panel's constructor calls updateDlg, which
        // reads d_type to pick its filter.
        d_dataPanel = new HvacDevcDataPanel(pyMod);
    }

    public HvacDevice create()
    {
        // A null selection is passed through, so the new device gets a null quantity.
        IQuantity q = (IQuantity)d_dataPanel.d_measCombo.getSelectedItem();
        if (d_type == DUCT)
            return new HvacDevice.DuctDevice("", q);
        if (d_type == NODE)
            return new HvacDevice.NodeDevice("", q);
        // Any type code other than DUCT or NODE gives no device.
        return null;
    }

    public void save(HvacDevice device)
    {
        if (device == null)
            create();
        else
            d_dataPanel.save(device);
    }

    public void load(HvacDevice device)
    {
        d_dataPanel.load(device);
    }

    public String getDesc()
    {
        return d_desc;
    }

    public String getDefName()
    {
        return d_defName;
    }

    public guiPanel getDataPanel()
    {
        return d_dataPanel;
    }

    public IGeomEditor createGeomEditor()
    {
        return null;
    }

    public boolean validateData(Component par, HvacDevice dev, boolean showMsg, boolean focus)
    {
        // Runs the panel check with the message and focus flags both false, so a missing quantity
        // returns false without alerting the user.
        return d_dataPanel.validateData(false, false);
    }

    private class HvacDevcDataPanel extends guiPanel
    {
        /**
         * Package-private so that the outer create can read the selection directly.
         */
        QuantityComboBox d_measCombo;
        PyroMod d_pyMod;

        public HvacDevcDataPanel(PyroMod pyMod)
        {
            d_pyMod = pyMod;

            setLayout(new GridBagLayout());

            guiLabel measLb = new guiLabel(Intl.intl("Quantity: "));
            d_measCombo = new QuantityComboBox();

            // Sets the combo's filter from the current d_type before the controls are laid out.
            updateDlg();

            int row = 1;

            GridBagUtil.add(this, measLb, 0, row, 1, 1, 15, 0, 0, 0);
            GridBagUtil.add(this, d_measCombo, 1, row, 1, 1, 11, 0, 0, 0);
        }

        private void updateDlg()
        {
            Object restrictedType = null;

            QuantityUtil.TypeFilter filter;
            // Any code other than DUCT falls to the node filter, so only DUCT shows duct
            // quantities.
            if (d_type == DUCT)
                filter = new QuantityUtil.TypeFilter(0, QuantityType.HVAC_DUCT);
            else
                filter = new QuantityUtil.TypeFilter(0, QuantityType.HVAC_NODE);

            d_measCombo.setFilter(filter);
        }

        public void load(HvacDevice device)
        {
            // The filter is rebuilt only when the loaded device's kind differs from the current
            // type, and the shared d_type then stays at the new kind.
            if ((device instanceof HvacDevice.DuctDevice) && (d_type != DUCT))
            {
                d_type = DUCT;
                updateDlg();
            }

            if ((device instanceof HvacDevice.NodeDevice) && (d_type != NODE))
            {
                d_type = NODE;
                updateDlg();
            }

            // A null device or a device without a quantity leaves the combo's current selection as
            // it is.
            if ((device != null) && (device.getQuantity() != null))
                d_measCombo.setSelectedItem(device.getQuantity());
        }

        public void save(HvacDevice device)
        {
            // Needs a non-null device; the selection, even if null, replaces its quantity.
            device.setQuantity((IQuantity)d_measCombo.getSelectedItem());
        }

        public boolean validateData(boolean showMsg, boolean focusInvalid)
        {
            if (!super.validateData(showMsg, focusInvalid))
                return false;
            // The panel is valid only if the base checks pass and a quantity is selected.
            if (d_measCombo.getSelectedItem() == null)
                return false;
            return true;
        }
    }
}
