/*
 * Dialog that asks for the name of a new spray model. It reaches the spray model name registry
 * through the manager's domain, which it casts to PyroMod. The field starts with a generated name.
 * validateData rejects an empty name or one already registered, showing a message and refocusing
 * the field. getSprayModelName reads the field through getValue.
 */
package eltabex.gui.devices;

import java.awt.GridLayout;

import eltabex.Intl;
import eltabex.PyroMod;
import eltabex.domain.devices.sprayers.SprayModel;
import eltabex.domain.devices.sprayers.SprayModelMgr;

import thunderheadeng.gui.Application;
import thunderheadeng.gui.guiDialog;
import thunderheadeng.gui.guiLabel;
import thunderheadeng.gui.guiPanel;
import thunderheadeng.gui.guiTextField;

public class NewSprayModelDlg extends guiDialog
{
    private final guiTextField d_name;
    private final SprayModelMgr d_sprayModels;

    public NewSprayModelDlg(SprayModelMgr parent)
    {
        super(Application.getApp().getActiveFrame(), Intl
                .intl("New Spray Model"), 9);

        d_sprayModels = parent;
        // The cast needs the manager's domain to be a PyroMod; any other domain throws
        // ClassCastException here.
        d_name = new guiTextField(((PyroMod) parent.getDomain()).getNames(
                SprayModel.class).generateName());

        String msg = Intl.intl("Spray Model Name") + ":   ";
        guiLabel nameLb = new guiLabel(msg);
        guiPanel dlgPnl = getDialogPane();
        dlgPnl.setLayout(new GridLayout(1, 2));
        dlgPnl.add(nameLb);
        dlgPnl.add(d_name);
    }

    public String getSprayModelName()
    {
        return d_name.getValue();
    }

    public boolean validateData(boolean showMsg, boolean focus)
    {
        if (!super.validateData(showMsg, focus))
            return false;

        // No trimming, so whitespace-only text counts as a name.
        if (d_name.getText().length() < 1)
        {
            guiDialog.showInvalidEntryMessage(this, Intl
                    .intl("Please enter a name."));
            d_name.requestFocus();
            return false;
        }

        // The registry is looked up again through the manager on each validation rather than
        // stored.
        if (((PyroMod) d_sprayModels.getDomain()).getNames(SprayModel.class).isRegistered(
                d_name.getText()))
        {
            String msg = Intl.intl("There is already a spray model named %s.\nPlease choose another name.");
            guiDialog.showInvalidEntryMessage(this, String.format(msg, d_name
                    .getText()));
            d_name.requestFocus();
            return false;
        }
        return true;
    }
}
