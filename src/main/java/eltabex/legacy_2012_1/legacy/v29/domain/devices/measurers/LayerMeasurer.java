/*
 * Holds a beam, three pins and three flags for height, upper temperature and lower temperature,
 * and converts them to the domain LayerMeasurer. The flags and beam go to the constructor, and
 * then each pin is attached to the matching info object. Cloning gives the copy its own pins bound
 * to it. Equality compares the superclass state, the flags and the beam, but not the pins. The
 * geometry and pin accessors return null or do nothing.
 */
package eltabex.legacy_2012_1.legacy.v29.domain.devices.measurers;

import java.util.List;

import eltabex.legacy_2012_1.domain.devices.ASourceDevice;
import eltabex.legacy_2012_1.domain.devices.IBeamDevice;
import eltabex.legacy_2012_1.domain.devices.measurers.LayerMeasurer.LayerPin;
import eltabex.legacy_2012_1.domain.signals.IOutPin;
import eltabex.legacy_2012_1.thunderheadeng.geometry.objs.IGeom;
import eltabex.legacy_2012_1.thunderheadeng.scene3d.geom.DisplayGeom;
import eltabex.legacy_2012_1.thunderheadeng.units.UnitLineSeg3D;

import thunderheadeng.scene3d.geom.IDisplayProps;

public class LayerMeasurer extends ASourceDevice implements IBeamDevice {
	static final long serialVersionUID = 1L;

	private LayerPin d_heightPin;
	private LayerPin d_utPin;
	private LayerPin d_ltPin;
	private UnitLineSeg3D d_beam;
	private boolean d_height;
	private boolean d_upperTemp;
	private boolean d_lowerTemp;

	public LayerMeasurer(String name) {
	    super(name);
	}

	/**
	 * The new instance must exist before its info objects can be reached, so the pins are attached
	 * only after construction.
	 */
	public IBeamDevice convert() {
	    final eltabex.legacy_2012_1.domain.devices.measurers.LayerMeasurer out = new eltabex.legacy_2012_1.domain.devices.measurers.LayerMeasurer(getName(), d_height, d_upperTemp, d_lowerTemp, d_beam);
	    out.getHeightInfo().legacySetPin(d_heightPin);
	    out.getLowerTempInfo().legacySetPin(d_ltPin);
	    out.getUpperTempInfo().legacySetPin(d_utPin);
	    return out;
	}

	public Object clone() {
	    // Each pin is cloned with the copy as its argument, so the copy owns pins bound to itself.
	    // All three pins must be non-null.
	    final LayerMeasurer out = (LayerMeasurer) super.clone();
	    out.d_heightPin = (LayerPin) d_heightPin.clone(out);
	    out.d_utPin = (LayerPin) d_utPin.clone(out);
	    out.d_ltPin = (LayerPin) d_ltPin.clone(out);
	    return out;
	}

	public boolean equals(Object that) {
	    if (!(that instanceof LayerMeasurer)) {
	        return false;
	    }
	    final LayerMeasurer lmThat = (LayerMeasurer) that;
	    // The superclass check runs first, and d_beam must be non-null for the final comparison.
	    return super.equals(that) && d_height==lmThat.d_height && d_upperTemp==lmThat.d_upperTemp && d_lowerTemp==lmThat.d_lowerTemp && d_beam.equals(lmThat.d_beam);
	}

    @Override public IGeom getGeom() { return null; }
    @Override public void setGeom(IGeom geom, boolean tether) { }
    @Override public DisplayGeom getDisplayGeom(IDisplayProps props) { return null; }
    @Override public List<? extends IOutPin> getOutputPins() { return null; }
    @Override public UnitLineSeg3D getBeam() { return null; }
}
