/*
 * Decides whether a measuring device's quantity may change. The change passes at once when there
 * is no original device, when the quantity is unchanged, or when the new quantity has the same
 * unit type. Otherwise, if other objects depend on the device, the user is asked to confirm.
 */
package eltabex.gui.devices;

import java.awt.Component;

import javax.swing.JOptionPane;

import eltabex.Intl;
import eltabex.EltaBex;
import eltabex.domain.devices.measurers.IMeasurer;
import eltabex.domain.quantity.IQuantity;

import thunderheadeng.util.theUtil;

public class MsrDeviceEditorUtil
{
    public static <T extends IMeasurer> boolean validateData(Component par, T origMsr, IQuantity q, boolean showMsg, boolean focus)
    {
        //Check if the quantity is being changed to one with a different unit type.
        if ((origMsr == null) || theUtil.equal(q, origMsr.getQuantity(0)))
            return true;

        // For example, switching between two quantities with the same unit type passes without a
        // prompt even if the device has dependents.
        if (origMsr.getQuantity(0).get().unitType != q.get().unitType)
        {
            //Check if anyone is using this.
            if (!EltaBex.getApp().getMediator().getDependencies(origMsr).getDependents(origMsr).isEmpty())
            {
                String msg = Intl.intl("Changing the quantity type will cause the objects using this device to\nreinterpret their units.  Would you like to continue?");
                // Answering No or closing the dialog rejects the change; only Yes lets it through.
                if (JOptionPane.showConfirmDialog(par, msg,
                        Intl.intl("Change Quantity Type?"),
                        JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION)
                    return false;
            }
        }
        return true;
    }
}
