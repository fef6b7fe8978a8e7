/*
 * Stores a measuring line as a UnitLineSeg3D. It converts the line to a plain LineSeg in
 * Geometry.LU whenever geometry is asked for, and back again when geometry is set. The display
 * draws that segment as a stippled edge.
 */
package eltabex.domain.devices.measurers;

import java.awt.Color;

import eltabex.domain.devices.IBeamDevice;
import eltabex.domain.quantity.IQuantity;
import eltabex.geom.Geometry;

import thunderheadeng.geometry.objs.IGeom;
import thunderheadeng.geometry.objs.LineSeg;
import thunderheadeng.scene3d.geom.DisplayGeom;
import thunderheadeng.scene3d.geom.IDisplayProps;
import thunderheadeng.scene3d.geom.IPrimProps;
import thunderheadeng.units.UnitLineSeg3D;

/**
 * A device that measures one quantity along a line (FDS DEVC with XB of a line).
 */
public abstract class ABeamMeasurer extends AMeasuringDevc implements IBeamDevice {
	static final long serialVersionUID = 1L;

	private static final IPrimProps s_primProps = new IPrimProps.Edge(new Color(0.7f, 0.7f, 0.0f), 1d,
			IPrimProps.DEF_STIPPLE, 0);

	private UnitLineSeg3D d_beam;

	public ABeamMeasurer(String name, IQuantity quantity, UnitLineSeg3D beam) {
		super(name, quantity);
		d_beam = beam;
	}

	@Override
	public UnitLineSeg3D getBeam() {
		return d_beam;
	}

	public void setBeam(UnitLineSeg3D beam) {
		d_beam = beam;
		changedEvt();
	}

	@Override
	public IGeom getGeom() {
		// Built anew on each call, so it reflects the current beam after setBeam.
		return new LineSeg(d_beam.getP1(Geometry.LU), d_beam.getP2(Geometry.LU));
	}

	@Override
	public void setGeom(IGeom geom, boolean isFinal) {
		geom = Geometry.finalize(geom, isFinal);
		// Anything other than a LineSeg after finalizing is ignored; a segment goes through
		// setBeam, so its change event fires.
		if (geom instanceof LineSeg)
			setBeam(new UnitLineSeg3D(((LineSeg) geom).p1, ((LineSeg) geom).p2, Geometry.LU));
	}

	@Override
	public DisplayGeom getDisplayGeom(IDisplayProps props) {
		return new DisplayGeom(getGeom(), s_primProps);
	}

	@Override
	public boolean equals(Object o) {
		// Beams are compared with equals rather than by identity.
		return o instanceof ABeamMeasurer && super.equals(o) && d_beam.equals(((ABeamMeasurer) o).d_beam);
	}
}
