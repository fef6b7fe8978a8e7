/*
 * Holds a labelled heat detector's location, activation temperature and RTI, and is drawn as a red
 * point of size 8. Each setter stores its value and then fires a HeatDetector domain event through
 * changed, so listeners hear of every edit. The final label is its unique ID and hash code, while
 * equals compares all four fields.
 */
package eltabex.legacy_2006_2.domain;

import java.awt.Color;
import java.io.Serializable;

import eltabex.Intl;
import eltabex.legacy_2006_2.PyroMod;
import eltabex.legacy_2006_2.UnitPoint3D;
import eltabex.legacy_2006_2.events.PyroDomainEvent;
import eltabex.legacy_2006_2.thunderheadeng.gui.ADomainObject;
import eltabex.legacy_2012_1.thunderheadeng.units.UnitDouble;

/** A heat detector (HEAT record): activates when its link, of the given RTI, reaches the activation temperature. */
public class HeatDetector extends ADomainObject<PyroMod>
		implements Serializable, UniqueElement, IFDSRenderable, DisplayablePointObject {
	static final long serialVersionUID = 1L;

	/**
	 * Final because it is the unique ID that lists such as ElementList use to find the detector.
	 */
	private final String d_label;
	private UnitPoint3D d_location;
	private UnitDouble d_activationTemp;
	private UnitDouble d_rti;

	public HeatDetector(String label, UnitPoint3D location, UnitDouble activationTemp, UnitDouble rti) {
		d_label = label;
		d_location = location;
		d_activationTemp = activationTemp;
		d_rti = rti;
	}

	public String getLabel() {
		return d_label;
	}

	@Override
	public String getUniqueID() {
		return d_label;
	}

	@Override
	public String getTypeDescription() {
		return Intl.intl("Heat Detector");
	}

	@Override
	public UnitPoint3D getLocation() {
		return d_location;
	}

	public void setLocation(UnitPoint3D location) {
		d_location = location;
		changed();
	}

	public UnitDouble getActivationTemp() {
		return d_activationTemp;
	}

	public void setActivationTemp(UnitDouble t) {
		d_activationTemp = t;
		changed();
	}

	public UnitDouble getRTI() {
		return d_rti;
	}

	public void setRTI(UnitDouble rti) {
		d_rti = rti;
		changed();
	}

	/**
	 * Every setter fires the same event with detail 0, so a listener learns that the detector
	 * changed but not which value changed.
	 */
	private void changed() {
		fireDomainEvent(new PyroDomainEvent(this, HeatDetector.class, 0));
	}

	@Override
	public Color getColor() {
		return Color.RED;
	}

	@Override
	public int getPointSize() {
		return 8;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof HeatDetector))
			return false;
		HeatDetector h = (HeatDetector) o;
		// Detectors with equal labels but different values are unequal yet hash alike.
		return h.d_label.equals(d_label) && h.d_location.equals(d_location)
				&& h.d_activationTemp.equals(d_activationTemp) && h.d_rti.equals(d_rti);
	}

	@Override
	public int hashCode() {
		return d_label.hashCode();
	}
}
