package eltabex.domain.hvac;

import java.awt.Color;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.jscience.physics.units.SI;
import org.jscience.physics.units.Unit;

import eltabex.domain.GeomUtil;
import eltabex.domain.IPyroObject;
import eltabex.domain.TimeBasedValue;
import eltabex.domain.TimeFunction;
import eltabex.domain.dependencies.DepList;
import eltabex.domain.signals.IInPin;
import eltabex.domain.signals.ISignalSink;
import eltabex.domain.signals.OneLogicInPin;
import eltabex.geom.Geometry;
import eltabex.treeview.TVEntryPoint;
import eltabex.unitsystem.SIUS;
import eltabex.unitsystem.UnitSystem;

import thunderheadeng.geometry.objs.EmptyGeom;
import thunderheadeng.geometry.objs.IGeom;
import thunderheadeng.geometry.objs.LineSeg;
import thunderheadeng.scene3d.geom.DisplayGeom;
import thunderheadeng.scene3d.geom.IDisplayProps;
import thunderheadeng.scene3d.geom.IPrimProps;
import thunderheadeng.units.UnitDouble;
import thunderheadeng.util.Task;
import thunderheadeng.util.theUtil;

/**
 * A duct of an HVAC network (FDS HVAC TYPE_ID='DUCT'): it joins two nodes (property NODE_ID) and is shown as a line
 * between them. Its flow is driven by nothing, a damper, a fan, an aircoil or a fixed volume flow.
 */
public class HvacDuct extends AHvacGeomComponent implements ISignalSink {
	private static final long serialVersionUID = 1L;

	/** What drives the flow (property "opt_none_damper_fan"). */
	public enum AirflowObj {
		NONE, DAMPER, FAN, AIRCOIL, VOLFLOW
	}

	/** The cross section (property "opt_shape"): DIAMETER, or AREA and PERIMETER. */
	public enum Shape {
		CIRCULAR, NON_CIRCULAR
	}

	private static final IPrimProps s_primProps = new IPrimProps.Edge(new Color(0xFF7F00), 2d, IPrimProps.DEF_STIPPLE, 0);

	static {
		TVEntryPoint.registerReferencedUpdateTypes(HvacNode.class);
	}

	/** The IDs of the nodes read from an FDS file, until the nodes are looked up. */
	public transient String d_n1, d_n2;

	private TimeBasedValue<UnitDouble> d_volflow = new TimeBasedValue<>(SIUS.newud(0, UnitSystem.VOLUME_FLUX),
			TimeFunction.newDefault());
	private IInPin d_inPin = new OneLogicInPin(this);

	public HvacDuct(String name) {
		super(name);
		setProp("TYPE_ID", "DUCT");
		setProp("opt_shape", Shape.CIRCULAR);
		setProp("DIAMETER", new UnitDouble(0.1, SI.METER));
		setProp("AREA", new UnitDouble(0, SI.METER.pow(2)));
		setProp("PERIMETER", new UnitDouble(0, SI.METER));
		setProp("opt_none_damper_fan", AirflowObj.NONE);
		setProp("DAMPER", false);
		setProp("FAN_ID", null);
		setProp("AIRCOIL_ID", null);
		setProp("LENGTH", null);
		setProp("LOSS", Arrays.asList(new UnitDouble(0, Unit.ONE), new UnitDouble(0, Unit.ONE)));
		setProp("NODE_ID", Arrays.asList((HvacNode) null, null));
		setProp("REVERSE", false);
		setProp("ROUGHNESS", null);
	}

	/** @return the two nodes (either may be null). */
	@SuppressWarnings("unchecked")
	public List<HvacNode> getNodes() {
		return (List<HvacNode>) getProp("NODE_ID");
	}

	public boolean isNodeAttached(HvacNode node) {
		return getNodes().contains(node);
	}

	/** @return the straight distance between the nodes' locations. */
	public static UnitDouble getDistance(HvacNode n1, HvacNode n2) {
		return new UnitDouble(n1.getLocation().distance(n2.getLocation()), Geometry.LU);
	}

	/** @return the length given, or if none the distance between the nodes (null if a node is missing). */
	public UnitDouble getFinalLength() {
		UnitDouble len = (UnitDouble) getProp("LENGTH");
		List<HvacNode> nodes = getNodes();
		if (len == null && nodes.get(0) != null && nodes.get(1) != null)
			len = getDistance(nodes.get(0), nodes.get(1));
		return len;
	}

	/** @return the fixed volume flow, for {@link AirflowObj#VOLFLOW}. */
	public TimeBasedValue<UnitDouble> getVolflow() {
		return d_volflow;
	}

	public void setVolflow(TimeBasedValue<UnitDouble> volflow) {
		if (theUtil.equal(d_volflow, volflow))
			return;
		d_volflow = volflow;
		changedEvt();
	}

	@Override
	public IInPin getInputPin() {
		return d_inPin;
	}

	@Override
	public void takeDepSnapshot(DepList list) {
		addDep(list, "AIRCOIL_ID");
		addDep(list, "FAN_ID");
		addDep(list, "NODE_ID");
	}

	/** The duct follows its nodes. */
	@Override
	public Task taskUpdateDep(IPyroObject changed, Collection<Object> hints) {
		return changed instanceof HvacNode ? GeomUtil.taskChanged(this) : super.taskUpdateDep(changed, hints);
	}

	@Override
	public IGeom getGeom() {
		List<HvacNode> nodes = getNodes();
		if (nodes.get(0) == null || nodes.get(1) == null)
			return EmptyGeom.INSTANCE;
		return new LineSeg(nodes.get(0).getLocation(), nodes.get(1).getLocation());
	}

	/** A duct's geometry is that of its nodes: it cannot be set. */
	@Override
	public void setGeom(IGeom geom, boolean isFinal) {
	}

	@Override
	public DisplayGeom getDisplayGeom(IDisplayProps props) {
		return new DisplayGeom(getGeom(), s_primProps);
	}

	@Override
	public Object clone() {
		HvacDuct clone = (HvacDuct) super.clone();
		clone.d_inPin = (IInPin) d_inPin.clone(clone);
		return clone;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof HvacDuct && super.equals(o) && d_inPin.equals(((HvacDuct) o).d_inPin)
				&& theUtil.equal(d_volflow, ((HvacDuct) o).d_volflow);
	}
}
