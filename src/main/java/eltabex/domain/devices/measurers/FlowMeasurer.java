package eltabex.domain.devices.measurers;

import java.awt.Color;

import eltabex.domain.quantity.IQuantity;
import eltabex.domain.quantity.QuantityOutput;
import eltabex.domain.quantity.QuantityType;
import eltabex.geom.Geometry;

import thunderheadeng.geometry.objs.AARectangle;
import thunderheadeng.geometry.objs.IGeom;
import thunderheadeng.scene3d.geom.DisplayGeom;
import thunderheadeng.scene3d.geom.IDisplayProps;
import thunderheadeng.scene3d.geom.IPrimProps;

/**
 * A device that measures a flow through a rectangle (FDS DEVC with a planar XB: VOLUME FLOW, MASS FLOW, HEAT FLOW).
 * The flow direction selects the total, positive or negative flow.
 */
public class FlowMeasurer extends AMeasuringDevc {
	static final long serialVersionUID = 1L;

	/** Flow directions, in the order of the editor's choices. */
	public static final int FLOW_POSITIVE = 0, FLOW_NEGATIVE = 1, FLOW_NET = 2;

	private static final IPrimProps s_primProps = new IPrimProps.Face(new Color(0.2f, 0.2f, 1f, 0.4f), null, 0);

	private AARectangle d_rect;
	private int d_flowDir;

	/**
	 * @param flowDir
	 *            {@link #FLOW_NET}, {@link #FLOW_POSITIVE} or {@link #FLOW_NEGATIVE}.
	 */
	public FlowMeasurer(String name, IQuantity quantity, AARectangle rect, int flowDir) {
		super(name, quantity);
		d_rect = rect;
		d_flowDir = flowDir;
	}

	/** @return the kind of quantity the device can measure. */
	public static QuantityType getQuantityType() {
		return QuantityType.INTEGRATED;
	}

	/** @return the output kind of the quantities it can measure ({@link QuantityOutput}). */
	public static int getOutputType() {
		return QuantityOutput.DEVICE_2D;
	}

	public int getFlowDir() {
		return d_flowDir;
	}

	public void setFlowDir(int flowDir) {
		d_flowDir = flowDir;
		changedEvt();
	}

	@Override
	public IGeom getGeom() {
		return d_rect;
	}

	@Override
	public void setGeom(IGeom geom, boolean isFinal) {
		geom = Geometry.finalize(geom, isFinal);
		if (geom instanceof AARectangle) {
			d_rect = (AARectangle) geom;
			changedEvt();
		}
	}

	@Override
	public DisplayGeom getDisplayGeom(IDisplayProps props) {
		return new DisplayGeom(d_rect, s_primProps);
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof FlowMeasurer && super.equals(o) && d_rect.equals(((FlowMeasurer) o).d_rect)
				&& d_flowDir == ((FlowMeasurer) o).d_flowDir;
	}
}
