package eltabex.gui.devices;

import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagLayout;

import org.jscience.physics.units.Unit;

import eltabex.Intl;
import eltabex.EltaBex;
import eltabex.domain.devices.AlarmInfo;
import eltabex.domain.devices.TripFlags;
import eltabex.domain.quantity.IQuantity;

import thunderheadeng.gui.GridBagHelper;
import thunderheadeng.gui.LinkStatus;
import thunderheadeng.gui.guiCheckBox;
import thunderheadeng.gui.guiPanel;
import thunderheadeng.gui.guiUnitDoubleField;
import thunderheadeng.units.UnitDouble;

/**
 * Panel which groups together most of the alarm information--the tripFlags, the
 * setpoint, and the alarm enable check box.
 */
public class AlarmInfoPanel extends guiPanel
{
	public static final int LAYOUT_VERTICAL   = 0;
	public static final int LAYOUT_HORIZONTAL = 1;

	private final guiCheckBox     d_enableAlarmCB;
	private       guiUnitDoubleField d_setpointFld;
	private final guiCheckBox     d_initStateCB,
								d_latchCB;
	/**
	 * Either LAYOUT_VERTICAL or LAYOUT_HORIZONTAL; any other value takes the horizontal branch in
	 * addComponents().
	 */
	private final int d_layout;

	/** layout defaults to vertical */
	public AlarmInfoPanel(IQuantity qty){
		this(qty, LAYOUT_VERTICAL);
	}

	public AlarmInfoPanel(IQuantity qty, int layout){
		this(qty.get().unitType, layout);
	}

	/** layout defaults to vertical */
	public AlarmInfoPanel(int unit){
		this(unit, LAYOUT_VERTICAL);
	}

	/** @param layout one of the LAYOUT constants from this class */
	public AlarmInfoPanel(int unit, int layout)
	{
		super(new GridBagLayout());

		d_layout = layout;

		d_enableAlarmCB = new guiCheckBox(Intl.intl("Enable Setpoint:"));

		Unit type = EltaBex.getApp().getUnitSystem().getUnit(unit);
		d_setpointFld = new guiUnitDoubleField(type);

		d_initStateCB = new guiCheckBox(Intl.intl("Initially activated"));
		d_latchCB     = new guiCheckBox(Intl.intl("Trigger only once"));
		// Start from flags 1, which in save()'s encoding is the latch bit alone.
		loadTripFlags(1);

		addComponents();
	}

    private void addComponents() {
        // The setpoint, latch and initial-state controls follow the enable box. The link must be
        // redone whenever the setpoint field is replaced, which is why reinitSetpoint() rebuilds
        // through this method.
        LinkStatus.link(d_enableAlarmCB, new Component[]{ d_setpointFld, d_initStateCB, d_latchCB });
        
        GridBagHelper gbc = new GridBagHelper(this);
        if (d_layout == LAYOUT_VERTICAL) {
            gbc.addRow(new Object[]{ d_enableAlarmCB, d_setpointFld, 0 });
            gbc.addIdentRow(new Object[]{ d_latchCB, 0 });
            gbc.addIdentRow(new Object[]{ d_initStateCB, 0 });
        } else {
            gbc.addRow(new Object[]{ d_enableAlarmCB, d_setpointFld, d_latchCB, d_initStateCB });
        }
        gbc.finalizeRows();
    }
    
    /**
     * This sets the setpoint units based on the given measurement, but does not
     * reset the setpoint value.
     */
    public void setCurrentMsr(IQuantity qty){
        setCurrentUnitType(qty.get().unitType);
    }
    
    public void setCurrentUnitType(int unit){
        reinitSetpoint(unit);
    }
    
    /**
     * This is in its own method so that it can be used to allow changes to be
     * made to what quantity alarm panel is displaying.
     */
    private void reinitSetpoint(int unit){
        Unit sp_type =  EltaBex.getApp().getUnitSystem().getUnit(unit);

        // Identity check: if the unit is unchanged, keep the existing field and skip the rebuild.
        if(sp_type == d_setpointFld.getDisplayUnit())
			return;

        // The raw number is carried across without conversion, so a setpoint of 5 in the old unit
        // becomes 5 in the new one.
        d_setpointFld =
            new guiUnitDoubleField((( UnitDouble ) d_setpointFld
                                                             .getValue())
                                                            .getValueNoUnit(),
                                       sp_type);
        //rebuild the panel with the new field
        removeAll();
        addComponents();

        invalidate();
        validate();
    }
    
    /**
     * replaces instances of current d_setpointFld in the container with the
     * given unitDoubleField.  recursively calls within subcontainers
     * @return true if it succeeded.
     */
    private boolean replaceFld(Container cont, guiUnitDoubleField ndf){
        for(int i = 0; i < cont.getComponentCount(); i++){
            Component comp = cont.getComponent(i);

            if(comp == d_setpointFld){
                cont.remove(i);
                cont.add(ndf, i);
                return true;
            }
            else if(comp instanceof Container){
                if(replaceFld((Container)comp, ndf))
                    return true;
            }
        }

        return false;
    }

	public void load(IQuantity qty, AlarmInfo alarms){
		load(qty.get().unitType, alarms);
	}

	public void load(int unit, AlarmInfo alarms){
		// With null alarms only the enable box is cleared; the other fields keep their previous
		// values.
		d_enableAlarmCB.setSelected(alarms != null);

		if(alarms != null){
			// Switch units first so the stored setpoint lands in a field of the right unit.
			reinitSetpoint(unit);

			d_setpointFld.setValue(alarms.setpoint);
			d_initStateCB.setSelected(TripFlags.initiallyOn(alarms.tripFlags));
			d_latchCB.setSelected(TripFlags.latch(alarms.tripFlags));
		}
	}

    /**
     * @return null if the enable alarm check-box is not selected. otherwise 
     * returns alarm info as set in the fields.
     */
    public AlarmInfo save(){
        if(!d_enableAlarmCB.isSelected()){
            return null;
        }
        
        int flags = 0;
        
        if(d_initStateCB.isSelected()){
            // Bit 2 is read back by TripFlags.initiallyOn and bit 1 by TripFlags.latch in load();
            // keep these in step.
            flags |= 2;
        }
        
        if(d_latchCB.isSelected()){
            flags |= 1;
        }
        
        return new AlarmInfo(( UnitDouble ) d_setpointFld.getValue(), flags);
    }

	private void loadTripFlags(int flags){
		d_initStateCB.setSelected(TripFlags.initiallyOn(flags));
		d_latchCB.setSelected(TripFlags.latch(flags));
	}
}
