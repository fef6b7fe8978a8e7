package eltabex.gui.devices;

import java.awt.Component;

import eltabex.PyroMod;
import eltabex.domain.devices.IDevice;
import eltabex.gui.controls.ControlSelPnl;
import eltabex.gui.geom.IGeomEditor;

import thunderheadeng.geometry.objs.IGeom;
import thunderheadeng.gui.guiPanel;

/**
 * Remember {@link #save(IDevice)} saves the changes to the specified object.
 */
//An editor of real data (not the device itself, just the device data).
public interface IDevcEditor<T extends IDevice>
{
    /**
     * Whether the dialog is building a new device or changing an existing one. Implementations
     * such as the HVAC editor receive it in their constructor.
     */
    public static enum Mode
    {
        CREATE, EDIT
    }

    //Obtain the description of the device type this editor handles.
    public String getDesc();

    //Obtain the default name the device would get if created.
    public String getDefName();

    //Create a device with all the specified fields.
    public T create();

    //Save the specified device with data in the dialog.
    public void save(T model);

    //Load the specified device into the dialog.
    public void load(T model);

    //Obtain the panel with all the data controls needed for this editor.
    public guiPanel getDataPanel();

    //Create a panel containing controls for editing all of the device's trip flags.  Null is valid if no alarms are usable.
    public TripFlagsPanel createTripPanel();

    //Create a panel containing controls for the trip thresholds of the device.  Null is valid if no alarms are usable.
    public AlarmInfoPanel createAlarmPanel();

    //Create a panel containing input controls for the device.
    public ControlSelPnl createCtrlInputPanel(PyroMod pyMod, NamePnl namePnl);

    //Obtain the location editor that should be used by this device.
    public IGeomEditor<? extends IGeom> createGeomEditor();

    /**
     * Determine whether the data managed by this editor is valid.  There are two main alert mechanisms:
     * <ol>
     * <li>Display a message to the user, perhaps via a modal dialog.</li>
     * <li>Focus the field(s) with invalid data.</li>
     * </ol>
     * 
     * @param parentComp component that should serve as the parent in any created modal dialog.
     * @param model the device being edited
     * @param displayMsg whether to display a message to the user in the case of unsuccessful validation
     * @param focusInvalidField whether the first field containing invalid data should be focused, where possible.
     */
    public boolean validateData(Component parentComp, T model, boolean displayMsg, boolean focusInvalidField);
}
