/*
 * Dialog that asks for the name of a new heat detector model. The field is prefilled with a name
 * generated by the heat link model name registry. validateData rejects an empty name and any name
 * already registered for heat link models, each time showing a message and focusing the field.
 * getHeatLinkName reads the field through getValue.
 */
package eltabex.gui.devices;

import java.awt.GridLayout;

import eltabex.Intl;
import eltabex.PyroMod;
import eltabex.domain.devices.detectors.HeatLinkModel;

import thunderheadeng.gui.Application;
import thunderheadeng.gui.guiDialog;
import thunderheadeng.gui.guiLabel;
import thunderheadeng.gui.guiPanel;
import thunderheadeng.gui.guiTextField;

public class NewHeatLinkModelDlg extends guiDialog
{
    private final guiTextField d_name;
    private final PyroMod d_pyMod;

    public NewHeatLinkModelDlg(PyroMod parent)
    {
        super(Application.getApp().getActiveFrame(), Intl.intl("New Heat Detector Model"), 9);

        d_pyMod = parent;
        d_name = new guiTextField(parent.getNames(HeatLinkModel.class).generateName());

        String msg = Intl.intl("Heat Detector Model Name") + ":   ";
        guiLabel nameLb = new guiLabel(msg);
        guiPanel dlgPnl = getDialogPane();
        // One row of two cells: the label on the left and the name field on the right.
        dlgPnl.setLayout(new GridLayout(1, 2));
        dlgPnl.add(nameLb);
        dlgPnl.add(d_name);
    }

    public String getHeatLinkName()
    {
        return d_name.getValue();
    }

    public boolean validateData(boolean showMsg, boolean focus)
    {
        if (!super.validateData(showMsg, focus))
            return false;

        // Text is not trimmed, so a name made only of spaces passes this check.
        if (d_name.getText().length() < 1)
        {
            guiDialog.showInvalidEntryMessage(this, Intl.intl("Please enter a name."));
            d_name.requestFocus();
            return false;
        }

        // Checked against the heat link model registry only, not against device names.
        if (d_pyMod.getNames(HeatLinkModel.class).isRegistered(d_name.getText()))
        {
            String msg = Intl.intl("There is already a heat link model named %s.\nPlease choose another name.");
            guiDialog.showInvalidEntryMessage(this, String.format(msg, d_name.getText()));
            d_name.requestFocus();
            return false;
        }
        return true;
    }
}
