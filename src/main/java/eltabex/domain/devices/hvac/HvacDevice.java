package eltabex.domain.devices.hvac;

import java.awt.Color;
import java.util.List;

import javax.vecmath.Point3d;

import eltabex.domain.devices.measurers.AMeasuringDevc;
import eltabex.domain.hvac.HvacDuct;
import eltabex.domain.hvac.HvacNode;
import eltabex.domain.quantity.IQuantity;
import eltabex.domain.quantity.ObjectQuantity;

import thunderheadeng.geometry.objs.EmptyGeom;
import thunderheadeng.geometry.objs.IGeom;
import thunderheadeng.geometry.objs.Point;
import thunderheadeng.scene3d.geom.DisplayGeom;
import thunderheadeng.scene3d.geom.IDisplayProps;
import thunderheadeng.scene3d.geom.IPrimProps;

/**
 * A device measuring a quantity of an HVAC duct or node (FDS DEVC with DUCT_ID or NODE_ID); the duct or node is the
 * quantity's object. It is shown at the node, or at the middle of the duct.
 */
public abstract class HvacDevice extends AMeasuringDevc {
	static final long serialVersionUID = 1L;

	private static final IPrimProps s_primProps = new IPrimProps.Vertex(new Color(1f, 0.6f, 0.2f), 10d);

	/** A device measuring a duct quantity. */
	public static class DuctDevice extends HvacDevice {
		static final long serialVersionUID = 1L;

		public DuctDevice(String name, IQuantity quantity) {
			super(name, quantity);
		}
	}

	/** A device measuring a node quantity. */
	public static class NodeDevice extends HvacDevice {
		static final long serialVersionUID = 1L;

		public NodeDevice(String name, IQuantity quantity) {
			super(name, quantity);
		}
	}

	protected HvacDevice(String name, IQuantity quantity) {
		super(name, quantity);
	}

	@Override
	public IGeom getGeom() {
		Object obj = getQuantity() instanceof ObjectQuantity ? ((ObjectQuantity<?>) getQuantity()).objects[0] : null;
		if (obj instanceof HvacNode)
			return new Point(((HvacNode) obj).getLocation());
		if (obj instanceof HvacDuct) {
			List<HvacNode> nodes = ((HvacDuct) obj).getNodes();
			if (nodes.get(0) != null && nodes.get(1) != null) {
				Point3d mid = new Point3d();
				mid.interpolate(nodes.get(0).getLocation(), nodes.get(1).getLocation(), 0.5);
				return new Point(mid);
			}
		}
		return EmptyGeom.INSTANCE;
	}

	/** The device is where its duct or node is: its geometry cannot be set. */
	@Override
	public void setGeom(IGeom geom, boolean isFinal) {
	}

	@Override
	public DisplayGeom getDisplayGeom(IDisplayProps props) {
		return new DisplayGeom(getGeom(), s_primProps);
	}
}
