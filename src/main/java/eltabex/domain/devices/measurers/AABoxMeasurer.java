/*
 * Measures an integrated quantity over an axis-aligned box, which is stored as the box geometry
 * itself and drawn as a translucent face. The static methods report which quantities fit: the
 * INTEGRATED type with DEVICE_3D output.
 */
package eltabex.domain.devices.measurers;

import java.awt.Color;

import eltabex.domain.quantity.IQuantity;
import eltabex.domain.quantity.QuantityOutput;
import eltabex.domain.quantity.QuantityType;
import eltabex.geom.Geometry;

import thunderheadeng.geometry.objs.AABoxGeom;
import thunderheadeng.geometry.objs.IGeom;
import thunderheadeng.scene3d.geom.DisplayGeom;
import thunderheadeng.scene3d.geom.IDisplayProps;
import thunderheadeng.scene3d.geom.IPrimProps;

/**
 * A device that measures a quantity integrated over a box (FDS DEVC with a volume XB, e.g. HRR).
 */
public class AABoxMeasurer extends AMeasuringDevc {
	static final long serialVersionUID = 1L;

	private static final IPrimProps s_primProps = new IPrimProps.Face(new Color(1f, 0.5f, 0.2f, 0.3f), null, 0);

	/**
	 * Returned directly by getGeom and drawn by getDisplayGeom.
	 */
	private AABoxGeom d_box;

	public AABoxMeasurer(String name, IQuantity quantity, AABoxGeom box) {
		super(name, quantity);
		d_box = box;
	}

	public static QuantityType getQuantityType() {
		return QuantityType.INTEGRATED;
	}

	/** @return the output kind of the quantities it can measure ({@link QuantityOutput}). */
	public static int getOutputType() {
		return QuantityOutput.DEVICE_3D;
	}

	@Override
	public IGeom getGeom() {
		return d_box;
	}

	@Override
	public void setGeom(IGeom geom, boolean isFinal) {
		// Finalizing comes first; if the result is not an AABoxGeom, the box stays as it was and
		// no change event fires.
		geom = Geometry.finalize(geom, isFinal);
		if (geom instanceof AABoxGeom) {
			d_box = (AABoxGeom) geom;
			changedEvt();
		}
	}

	@Override
	public DisplayGeom getDisplayGeom(IDisplayProps props) {
		return new DisplayGeom(d_box, s_primProps);
	}

	@Override
	public boolean equals(Object o) {
		// Compares boxes with equals, so two measurers with distinct but equal boxes match.
		return o instanceof AABoxMeasurer && super.equals(o) && d_box.equals(((AABoxMeasurer) o).d_box);
	}
}
