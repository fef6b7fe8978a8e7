/*
 * Shows a name row for a device editor and checks the entered name against the device names
 * already registered. The field starts with a name the device registry generates from the default.
 * load records the loaded name so that validation accepts it unchanged. Implementing IGridBagAdder
 * lets the same row be added to another GridBagHelper.
 */
package eltabex.gui.devices;

import eltabex.Intl;
import eltabex.PyroMod;
import eltabex.domain.devices.IDevice;
import eltabex.gui.IGridBagAdder;

import thunderheadeng.gui.Application;
import thunderheadeng.gui.GridBagHelper;
import thunderheadeng.gui.guiDialog;
import thunderheadeng.gui.guiPanel;
import thunderheadeng.gui.guiTextField;

public class NamePnl extends guiPanel implements IGridBagAdder
{
    private final PyroMod d_pyMod;
    /**
     * Stays null until load is called, so before any load every name goes through the full checks.
     */
    private String d_loadedName;
    private final guiTextField d_nameFld;

    public NamePnl(PyroMod parent, String defaultName)
    {
        d_pyMod = parent;
        d_nameFld = new guiTextField(parent.getNames(IDevice.class).generateValidName(defaultName));
        GridBagHelper gbh = new GridBagHelper(this);
        add(gbh);
        // Puts the name row into this panel's own layout through the add method below.
        gbh.finalizeRows();
    }

    public void add(GridBagHelper gbh)
    {
        gbh.addRow(Intl.intl("Name:"), d_nameFld, 0, 1.0);
    }

    /**
     * Obtain a reference to the name field.
     * 
     * @return the name field.
     */
    public guiTextField getNameField()
    {
        return d_nameFld;
    }

    protected void setDefaultName(String name)
    {
        d_nameFld.setText(d_pyMod.getNames(IDevice.class).generateValidName(name));
    }

    public void load(String name)
    {
        d_nameFld.setText(name);
        d_loadedName = name;
    }

    public String save()
    {
        // Returns the raw text, without the trimming that validation applies.
        return d_nameFld.getText();
    }

    public boolean validateData(boolean showMsg, boolean focus)
    {
        if (!super.validateData(showMsg, focus))
            return false;

        // The comparison is exact and made before trimming. For example, with "A" loaded, the text
        // "A " is not equal; it trims to "A", which is registered, so it is rejected.
        if (d_nameFld.getText().equals(d_loadedName))
            return true;

        String name = d_nameFld.getText().trim();

        // Blank or whitespace-only input fails here.
        if (name.length() < 1)
        {
            // The message and focus request happen regardless of the showMsg and focus flags.
            guiDialog.showInvalidEntryMessage(this, Intl.intl("Please " + "enter a name."));
            d_nameFld.requestFocus();
            return false;
        }

        if (d_pyMod.getNames(IDevice.class).isRegistered(name))
        {
            String msg = String.format(Intl.intl("There is already a device named %s.\nPlease enter another name."), name);
            // The duplicate-name message is parented to the active frame, while the empty-name
            // message is parented to this panel.
            guiDialog.showInvalidEntryMessage(Application.getApp().getActiveFrame(), msg);
            d_nameFld.requestFocus();
            return false;
        }

        return true;
    }
}
