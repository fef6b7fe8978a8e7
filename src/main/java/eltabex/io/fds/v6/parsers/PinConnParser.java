package eltabex.io.fds.v6.parsers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import org.jscience.physics.units.NonSI;

import eltabex.Intl;
import eltabex.domain.Grid;
import eltabex.domain.IPyroObject;
import eltabex.domain.boundcond.surf.Surface;
import eltabex.domain.devices.AlarmInfo;
import eltabex.domain.devices.IDevice;
import eltabex.domain.devices.TripFlags;
import eltabex.domain.devices.aspiration.Aspirator;
import eltabex.domain.devices.aspiration.AspiratorSampler;
import eltabex.domain.devices.detectors.ADetector;
import eltabex.domain.devices.detectors.CableFailDetector;
import eltabex.domain.devices.detectors.HeatDetector;
import eltabex.domain.devices.detectors.HeatLinkModel;
import eltabex.domain.devices.detectors.SmokeDetector;
import eltabex.domain.devices.detectors.SprinklerLink;
import eltabex.domain.devices.detectors.SprinklerLinkModel;
import eltabex.domain.devices.detectors.Timer;
import eltabex.domain.devices.hvac.HvacDevice;
import eltabex.domain.devices.measurers.AABoxMeasurer;
import eltabex.domain.devices.measurers.AMeasuringDevc;
import eltabex.domain.devices.measurers.Clock;
import eltabex.domain.devices.measurers.FlowMeasurer;
import eltabex.domain.devices.measurers.GasPointMeasurer;
import eltabex.domain.devices.measurers.LayerMeasurer;
import eltabex.domain.devices.measurers.PathObscurationMeasurer;
import eltabex.domain.devices.measurers.SolidPointMeasurer;
import eltabex.domain.devices.measurers.Thermocouple;
import eltabex.domain.devices.simctrl.ASimCtrlDevice;
import eltabex.domain.devices.sprayers.DryPipe;
import eltabex.domain.devices.sprayers.Nozzle;
import eltabex.domain.devices.sprayers.SprayModel;
import eltabex.domain.devices.sprayers.Sprinkler;
import eltabex.domain.geom.AttachedPointLoc;
import eltabex.domain.geom.FreePointLoc;
import eltabex.domain.output.AMsrStat;
import eltabex.domain.output.GasMsrStat;
import eltabex.domain.output.IMeasurementStat;
import eltabex.domain.output.SolidMsrStat;
import eltabex.domain.output.StatGeom;
import eltabex.domain.particle.Particle;
import eltabex.domain.quantity.IQuantity;
import eltabex.domain.quantity.Quantity;
import eltabex.domain.quantity.QuantityOutput;
import eltabex.domain.quantity.QuantityType;
import eltabex.domain.quantity.QuantityUtil;
import eltabex.domain.signals.ILogicOutPin;
import eltabex.domain.signals.IOutPin;
import eltabex.domain.signals.ISignalSink;
import eltabex.domain.signals.ISignalSource;
import eltabex.geom.Geometry;
import eltabex.io.fds.FDSParseRecord;
import eltabex.io.fds.FDSRecordFormatException;
import eltabex.io.fds.v6.FDS6Const;
import eltabex.io.fds.v6.QuantityMap;
import eltabex.io.fds.v6.common.GeomUtil;
import eltabex.unitsystem.SIUS;
import eltabex.unitsystem.UnitSystem;

import thunderheadeng.geometry.objs.AABoxGeom;
import thunderheadeng.geometry.objs.AARectangle;
import thunderheadeng.geometry.objs.IGeom;
import thunderheadeng.geometry.objs.Point;
import thunderheadeng.units.UnitDouble;
import thunderheadeng.units.UnitLineSeg3D;
import thunderheadeng.units.UnitPoint3D;

/**
 * Reads the DEVC, CTRL and PROP records, and connects the objects they activate. The devices the model has
 * (measuring devices at a point, on a face, over a plane, a box or a beam, layer devices, HVAC devices, detectors
 * with the link or detector values of their PROP, aspiration detectors and their samplers, sprinklers and nozzles
 * with their spray models), the statistics, the simulation controls and dry pipes (CTRL), as the export writes them,
 * become objects of the model; a timer (QUANTITY='TIME' with a SETPOINT) becomes the timer of the objects it
 * activates; the simulation time a ramp follows is the clock. Other DEVC, CTRL and PROP records are kept as written,
 * and objects they activate are read without the activation.
 */
public class PinConnParser extends AFDS6Parser {
	private static final Set<String> POINT_FIELDS = new HashSet<String>(Arrays.asList("ID", "QUANTITY", "SPEC_ID",
		"XYZ", "SETPOINT", "LATCH", "INITIAL_STATE"));
	/** The fields of the DEVC, CTRL and PROP records read; a record with others is kept as written. */
	private static final Set<String> DEVC_FIELDS = new HashSet<String>(Arrays.asList("ID", "QUANTITY", "SPEC_ID",
		"PART_ID", "MATL_ID", "DUCT_ID", "NODE_ID", "XYZ", "XB", "IOR", "ORIENTATION", "ROTATION", "PROP_ID",
		"SETPOINT", "LATCH", "INITIAL_STATE", "STATISTICS", "SURF_ID", "DEVC_ID", "CTRL_ID", "FLOWRATE", "DELAY",
		"BYPASS_FLOWRATE")), CTRL_FIELDS = new HashSet<String>(Arrays.asList("ID", "FUNCTION_TYPE", "INPUT_ID",
			"DELAY")), PROP_FIELDS = new HashSet<String>(Arrays.asList("ID", "QUANTITY", "PART_ID", "RTI",
				"ACTIVATION_TEMPERATURE", "C_FACTOR", "LENGTH", "ACTIVATION_OBSCURATION", "K_FACTOR",
				"OPERATING_PRESSURE", "PARTICLE_VELOCITY", "SPRAY_ANGLE", "CABLE_MASS_PER_LENGTH", "CABLE_DIAMETER",
				"CABLE_JACKET_THICKNESS", "CABLE_FAILURE_TEMPERATURE"));

	private final Map<String, FDSParseRecord> d_recs = new LinkedHashMap<String, FDSParseRecord>();
	private final Map<String, FDSParseRecord> d_props = new LinkedHashMap<String, FDSParseRecord>();
	/** The object each record became (the model, or the models, of a PROP). */
	private final Map<FDSParseRecord, Object> d_sources = new HashMap<FDSParseRecord, Object>();
	private final List<SprayModel> d_sprays = new ArrayList<SprayModel>();
	/** The layer devices and statistics read, by name, with the record of the first. */
	private final Map<String, Object[]> d_groups = new HashMap<String, Object[]>();
	private final List<Object[]> d_retrievals = new ArrayList<Object[]>();
	/** The activations made: sink, pin. */
	private final List<Object[]> d_connections = new ArrayList<Object[]>();

	public PinConnParser(FDS6ParsingInfo info) {
		super(info);
	}

	@Override
	public void getRecordTypes(Set<String> outTypes) {
		outTypes.add("DEVC");
		outTypes.add("CTRL");
		outTypes.add("PROP");
	}

	@Override
	protected boolean process(FDSParseRecord rec) throws FDSRecordFormatException {
		String id = rec.getString("ID");
		Map<String, FDSParseRecord> recs = rec.getType().equals("PROP") ? d_props : d_recs;
		// The first record of an ID wins; a record with no ID or a repeated one is refused. PROP
		// IDs have their own namespace.
		if (id == null || recs.containsKey(id))
			return false;
		recs.put(id, rec);
		return true;
	}

	/**
	 * Reads the spray models, then the devices that activate others (those of HVAC networks once the networks are
	 * read), then the simulation controls and dry pipes.
	 */
	@Override
	public void done() throws FDSRecordFormatException {
		// Spray-only PROPs (PART_ID, no QUANTITY) are read first. model() can then split a later
		// sprinkler PROP's ID, '<spray>_<link>', against d_sprays; otherwise it would make a
		// second spray model.
		for (FDSParseRecord prop : d_props.values())
			if (!prop.contains("QUANTITY") && prop.contains("PART_ID"))
				model(prop);
		// HVAC and statistic DEVCs wait for postProcess. Only a DEVC whose every field is in
		// DEVC_FIELDS is read; any other is kept as written.
		for (FDSParseRecord rec : d_recs.values())
			if (rec.getType().equals("DEVC") && DEVC_FIELDS.containsAll(rec.getFieldNames())
					&& !rec.contains("STATISTICS") && !rec.contains("DUCT_ID") && !rec.contains("NODE_ID"))
				readDevice(rec);
		// Samplers are joined to their aspirator only after every DEVC is read, because the
		// aspirator's record may come later. A sampler whose DEVC_ID is not a read aspirator is
		// dropped, so its record is kept as written.
		for (FDSParseRecord rec : d_recs.values())
			if (d_sources.get(rec) instanceof AspiratorSampler) {
				Object a = d_sources.get(d_recs.get(rec.getString("DEVC_ID")));
				if (!(a instanceof Aspirator)) {
					d_sources.remove(rec);
					continue;
				}
				List<Aspirator.SamplerLine> lines = new ArrayList<Aspirator.SamplerLine>(
					((Aspirator) a).getSamplerLines());
				// A sampler line with no sampler only supplies the default FLOWRATE and DELAY for
				// fields the record leaves out.
				Aspirator.SamplerLine def = new Aspirator.SamplerLine(null);
				lines.add(new Aspirator.SamplerLine((AspiratorSampler) d_sources.get(rec),
					rec.contains("FLOWRATE") ? rec.getUnitDouble("FLOWRATE") : def.d_flowrate,
					rec.contains("DELAY") ? rec.getUnitDouble("DELAY") : def.d_delay));
				((Aspirator) a).setSamplerLines(lines);
			}
		// CTRLs come last because a dry pipe needs its sprinklers read. A CTRL already in
		// d_sources is skipped; this is the ANY CTRL a nozzle took over.
		for (FDSParseRecord rec : d_recs.values())
			if (rec.getType().equals("CTRL") && CTRL_FIELDS.containsAll(rec.getFieldNames())
					&& !d_sources.containsKey(rec))
				readCtrl(rec);
	}

	/** @return the alarm of the record, with the setpoint in the SI unit of the unit kind. */
	private static AlarmInfo alarm(FDSParseRecord rec, int unitType) {
		// No SETPOINT gives a null alarm, which clears any alarm it is set on.
		Double sp = rec.getDouble("SETPOINT");
		UnitDouble setpoint = sp == null ? null : SIUS.newud(sp, unitType);
		return setpoint == null ? null : new AlarmInfo(setpoint, tripFlags(rec));
	}

	private static int tripFlags(FDSParseRecord rec) {
		Boolean latch = rec.getBoolean("LATCH");
		// LATCH defaults to true and INITIAL_STATE to false when absent.
		return TripFlags.toFlags(latch == null || latch, Boolean.TRUE.equals(rec.getBoolean("INITIAL_STATE")));
	}

	/** @return the point of XYZ, with the ORIENTATION and ROTATION of the record. */
	private static FreePointLoc loc(FDSParseRecord rec, UnitPoint3D xyz) {
		List<?> o = rec.getList("ORIENTATION", false);
		// Without ORIENTATION the device points down, (0,0,-1); without ROTATION it is turned 0
		// degrees.
		Vector3d dir = o == null ? new Vector3d(0, 0, -1) : new Vector3d(((UnitDouble) o.get(0)).getValueNoUnit(),
			((UnitDouble) o.get(1)).getValueNoUnit(), ((UnitDouble) o.get(2)).getValueNoUnit());
		UnitDouble rot = rec.getUnitDouble("ROTATION");
		return new FreePointLoc(xyz, dir, rot != null ? rot : new UnitDouble(0, NonSI.DEGREE_ANGLE));
	}

	/** Reads a DEVC that is not of an HVAC network or a statistic. */
	private void readDevice(FDSParseRecord rec) throws FDSRecordFormatException {
		String id = rec.getString("ID"), qn = rec.getString("QUANTITY");
		UnitPoint3D xyz = parseLoc(rec, "DEVC", "XYZ", false, false);
		FreePointLoc loc = xyz == null ? null : loc(rec, xyz);
		Object src = null;
		if (rec.contains("PROP_ID")) {
			FDSParseRecord prop = d_props.get(rec.getString("PROP_ID"));
			Object m = prop == null || loc == null ? null : model(prop);
			if (m instanceof HeatLinkModel)
				src = new HeatDetector(id, loc, (HeatLinkModel) m);
			else if (m instanceof SprinklerLinkModel)
				src = new SprinklerLink(id, loc, (SprinklerLinkModel) m);
			else if (m instanceof Object[])
				src = new Sprinkler(id, loc, (SprayModel) ((Object[]) m)[0], (SprinklerLinkModel) ((Object[]) m)[1]);
			else if (m instanceof SprayModel && !rec.contains("SETPOINT"))
				src = nozzle(rec, id, loc, (SprayModel) m);
			else if (m == prop && "CHAMBER OBSCURATION".equals(prop.getString("QUANTITY"))) {
				SmokeDetector sd = new SmokeDetector(id, loc);
				if (prop.contains("ACTIVATION_OBSCURATION"))
					sd.setActivationObscuration(prop.getUnitDouble("ACTIVATION_OBSCURATION"));
				if (prop.contains("LENGTH"))
					sd.setLength(prop.getUnitDouble("LENGTH"));
				src = sd;
			} else if (m == prop) {
				CableFailDetector.CableInfo def = new CableFailDetector.CableInfo();
				src = new CableFailDetector(id, loc, new CableFailDetector.CableInfo(value(prop,
					"CABLE_MASS_PER_LENGTH", def.massPerLength), value(prop, "CABLE_FAILURE_TEMPERATURE",
						def.failureTemp), value(prop, "CABLE_DIAMETER", def.diameter), value(prop,
							"CABLE_JACKET_THICKNESS", def.jacketThickness)));
			}
			// A detector is kept only with no SETPOINT and with a QUANTITY that is absent or equal
			// to the PROP's. A nozzle is kept as made, and any other result is dropped.
			if (src instanceof ADetector && !rec.contains("SETPOINT")
					&& (qn == null || qn.equals(prop.getString("QUANTITY"))))
				((ADetector) src).setTripFlags(tripFlags(rec));
			else if (!(src instanceof Nozzle))
				src = null;
		} else if ("ASPIRATION".equals(qn) && loc != null && !rec.contains("SETPOINT")) {
			Aspirator a = new Aspirator(id, loc);
			if (rec.contains("BYPASS_FLOWRATE"))
				a.setBypassFlowrate(rec.getUnitDouble("BYPASS_FLOWRATE"));
			a.setTripFlags(tripFlags(rec));
			src = a;
		} else if (rec.contains("DEVC_ID") && loc != null)
			src = new AspiratorSampler(id, loc);
		else
			src = measurer(rec, id, qn, loc);
		// The device is kept only if it reads every field beyond the point, setpoint, trip,
		// PART_ID, MATL_ID, ORIENTATION and ROTATION fields. For example, a nozzle with DELAY has
		// DELAY left over, so its record is kept as written.
		Set<String> extra = new HashSet<String>(rec.getFieldNames());
		extra.removeAll(POINT_FIELDS);
		extra.removeAll(Arrays.asList("PART_ID", "MATL_ID", "ORIENTATION", "ROTATION"));
		if (src != null && fields(src).containsAll(extra))
			d_sources.put(rec, src);
	}

	/** @return the DEVC fields a device is read from besides its quantity, point, setpoint and trip flags. */
	private static List<String> fields(Object src) {
		// The final branch covers every other measurer (flow, box, path, layer and the rest),
		// which reads XB.
		return src instanceof AspiratorSampler ? Arrays.asList("DEVC_ID", "FLOWRATE", "DELAY")
			: src instanceof Aspirator ? Arrays.asList("BYPASS_FLOWRATE")
				: src instanceof Nozzle ? Arrays.asList("PROP_ID", "CTRL_ID")
					: src instanceof ADetector ? Arrays.asList("PROP_ID")
						: src instanceof SolidPointMeasurer ? Arrays.asList("IOR")
							: src instanceof GasPointMeasurer ? Collections.<String> emptyList() : Arrays.asList("XB");
	}

	private static UnitDouble value(FDSParseRecord rec, String key, UnitDouble def) {
		return rec.contains(key) ? rec.getUnitDouble(key) : def;
	}

	/**
	 * @return the nozzle of the record: it sprays at the activation of the input of the ANY CTRL of its CTRL_ID;
	 *         null if the activation cannot be read.
	 */
	private Nozzle nozzle(FDSParseRecord rec, String id, FreePointLoc loc, SprayModel spray) {
		Nozzle n = new Nozzle(id, spray);
		n.setLocation(loc);
		// A TIME nozzle with no CTRL_ID has no activation.
		if ("TIME".equals(rec.getString("QUANTITY")) && !rec.contains("CTRL_ID"))
			return n;
		FDSParseRecord ctrl = d_recs.get(rec.getString("CTRL_ID"));
		List<?> inputs = ctrl == null ? null : ctrl.getList("INPUT_ID", false);
		// The activation is read only from QUANTITY='CONTROL' and a CTRL_ID naming an ANY CTRL
		// with exactly one INPUT_ID, no DELAY and no other fields.
		if (ctrl == null || !"CONTROL".equals(rec.getString("QUANTITY")) || !ctrl.getType().equals("CTRL")
				|| !CTRL_FIELDS.containsAll(ctrl.getFieldNames()) || !"ANY".equals(ctrl.getString("FUNCTION_TYPE"))
				|| inputs == null || inputs.size() != 1 || ctrl.contains("DELAY"))
			return null;
		markForRetrieval(ctrl, n, (String) inputs.get(0));
		// Mapping the CTRL to the nozzle keeps readCtrl off it, and makes getPins of the CTRL's ID
		// give the nozzle's pins.
		d_sources.put(ctrl, n);
		return n;
	}

	/** @return the measuring device of the record, or null if it is none the model has. */
	private Object measurer(FDSParseRecord rec, String id, String qn, FreePointLoc loc)
			throws FDSRecordFormatException {
		QuantityMap qm = getParsingInfo().getQuantityMap();
		IQuantity q = qm.parseQuantity(rec, "QUANTITY", "PART_ID", "SPEC_ID", "MATL_ID", null, null,
			getParsingInfo());
		if (q == null)
			return null;
		Quantity k = q.get();
		AMeasuringDevc m = null;
		if (rec.contains("XB")) {
			List<?> xb = rec.getList("XB", false);
			// A beam is made only from exactly six XB values; otherwise it is null.
			UnitLineSeg3D beam = xb.size() != 6 ? null : new UnitLineSeg3D(
				new UnitPoint3D((UnitDouble) xb.get(0), (UnitDouble) xb.get(2), (UnitDouble) xb.get(4))
					.getPoint3dValue(Geometry.LU), new UnitPoint3D((UnitDouble) xb.get(1), (UnitDouble) xb.get(3),
						(UnitDouble) xb.get(5)).getPoint3dValue(Geometry.LU), Geometry.LU);
			if (Arrays.asList(Quantity.LAYER_HEIGHT, Quantity.LOWER_TEMPERATURE, Quantity.UPPER_TEMPERATURE)
				.contains(k))
				return layer(rec, id, qn, beam);
			IGeom geom = xbGeom(rec);
			// a flow in one direction is that direction of the flow quantity
			int dir = qn.endsWith(" +") ? FlowMeasurer.FLOW_POSITIVE : qn.endsWith(" -") ? FlowMeasurer.FLOW_NEGATIVE
				: FlowMeasurer.FLOW_NET;
			// Strips the two-character suffix. For example, QUANTITY 'VOLUME FLOW +' measures the
			// positive direction of 'VOLUME FLOW'. If the stripped name is not found, the measurer
			// takes the quantity as given, as a net flow.
			Quantity net = dir == FlowMeasurer.FLOW_NET ? null : qm.getQuantity(qn.substring(0, qn.length() - 2), null);
			if (k == Quantity.PATH_OBSCURATION)
				m = new PathObscurationMeasurer(id, beam);
			else if (geom instanceof AARectangle && new QuantityUtil.TypeFilter(FlowMeasurer.getOutputType(),
				FlowMeasurer.getQuantityType()).test(k))
				m = new FlowMeasurer(id, net != null ? net.create() : q, (AARectangle) geom, net != null ? dir
					: FlowMeasurer.FLOW_NET);
			else if (geom instanceof AABoxGeom && new QuantityUtil.TypeFilter(AABoxMeasurer.getOutputType(),
				AABoxMeasurer.getQuantityType()).test(k))
				m = new AABoxMeasurer(id, q, (AABoxGeom) geom);
		} else if (loc != null && rec.contains("IOR")) {
			Vector3d n = GeomUtil.fromFDSVec(rec.getInteger("IOR"));
			if (n != null && SolidPointMeasurer.getQuantityFilter().test(k))
				m = new SolidPointMeasurer(id, q, new AttachedPointLoc(loc.d_location, n));
		} else if (loc != null && k == Quantity.THERMOCOUPLE)
			m = new Thermocouple(id, loc);
		else if (loc != null && GasPointMeasurer.getQuantityFilter().test(k))
			m = new GasPointMeasurer(id, q, loc);
		if (m != null && rec.contains("SETPOINT"))
			m.getMsrInfo(0).setAlarmInfo(alarm(rec, k.unitType));
		return m;
	}

	/** @return the box or rectangle of the XB of the record. */
	private IGeom xbGeom(FDSParseRecord rec) throws FDSRecordFormatException {
		UnitPoint3D[] xb = parseXB(rec, "DEVC", "XB", false);
		Point3d lo = xb[0].getPoint3dValue(Geometry.LU), hi = xb[1].getPoint3dValue(Geometry.LU);
		double[] l = { lo.x, lo.y, lo.z }, h = { hi.x, hi.y, hi.z };
		// The first flat axis found, checked from z down, makes a rectangle with the two other
		// axes in order. For example, flat y (a=1) gives u=0 and v=2. An XB with no flat axis is a
		// box.
		for (int a = 2; a >= 0; a--)
			if (l[a] == h[a]) {
				int u = a == 0 ? 1 : 0, v = a == 2 ? 1 : 2;
				return new AARectangle((byte) a, l[a], l[u], l[v], h[u], h[v]);
			}
		return new AABoxGeom(lo, hi, 0);
	}

	/**
	 * @return the layer device of the record's beam: the one read from an earlier record of the ID's layer (the ID
	 *         without "-QUANTITY"), with the record's measurement added, or a new one.
	 */
	private LayerMeasurer layer(FDSParseRecord rec, String id, String qn, UnitLineSeg3D beam) {
		// For example, ID 'L1-LAYER HEIGHT' with QUANTITY 'LAYER HEIGHT' gives the layer 'L1'. An
		// ID without the suffix is used whole.
		String name = id.endsWith("-" + qn) ? id.substring(0, id.length() - qn.length() - 1) : id;
		Object[] group = d_groups.get(name);
		// An earlier layer of the name is reused only over the same beam. Otherwise a new one
		// replaces it in d_groups, and the earlier stays with its own records.
		LayerMeasurer layer = group != null && group[0] instanceof LayerMeasurer
			&& ((LayerMeasurer) group[0]).getBeam().equals(beam) ? (LayerMeasurer) group[0] : null;
		if (layer == null)
			d_groups.put(name, new Object[] { layer = new LayerMeasurer(name, false, false, false, beam), rec });
		// Measurements accumulate over the records of the layer; each record turns on and alarms
		// only its own.
		boolean[] on = { layer.measureHeight(), layer.measureLowerTemp(), layer.measureUpperTemp() };
		for (int i = 0; i < 3; i++)
			if (layer.getQuantity(i).get().name.equals(qn)) {
				on[i] = true;
				layer.setMeasures(on[0], on[1], on[2]);
				layer.getMsrInfo(i).setAlarmInfo(alarm(rec, layer.getQuantity(i).get().unitType));
			}
		return layer;
	}

	/**
	 * @return the models of a PROP, read the first time: a heat detector's or sprinkler link model, a spray model
	 *         (added to the model), both models of a sprinkler (its spray model's name, "_" and its link model's
	 *         name), or the record itself for a smoke detector or cable, whose values each device reads; null if the
	 *         PROP cannot be read.
	 */
	private Object model(FDSParseRecord prop) {
		// Cached so that every DEVC with this PROP_ID shares one model. A PROP that cannot be read
		// is not cached.
		if (d_sources.containsKey(prop))
			return d_sources.get(prop);
		if (!PROP_FIELDS.containsAll(prop.getFieldNames()))
			return null;
		String id = prop.getString("ID"), q = prop.getString("QUANTITY");
		Object m = null;
		if ("LINK TEMPERATURE".equals(q)) {
			HeatLinkModel h = new HeatLinkModel(id);
			h.setRTI(value(prop, "RTI", h.getRTI()));
			h.setActivationTemp(value(prop, "ACTIVATION_TEMPERATURE", h.getActivationTemp()));
			m = h;
		} else if ("SPRINKLER LINK TEMPERATURE".equals(q) || (q == null && prop.contains("PART_ID"))) {
			SprayModel spray = null;
			// The longest spray name followed by "_" that starts the ID wins. For example, with
			// sprays 'S' and 'S_A', ID 'S_A_L' gives spray 'S_A' and link 'L'.
			for (SprayModel s : q == null ? Collections.<SprayModel> emptyList() : d_sprays)
				if (id.startsWith(s.getName() + "_") && (spray == null || s.getName().length() > spray.getName()
					.length()))
					spray = s;
			String link = spray == null ? id : id.substring(spray.getName().length() + 1);
			// With no matching spray, a PART_ID makes a new spray model named after the whole ID;
			// an unread particle makes the PROP unreadable.
			if (spray == null && prop.contains("PART_ID") && (spray = spray(prop, id)) == null)
				return null;
			SprinklerLinkModel l = new SprinklerLinkModel(link);
			l.setRTI(value(prop, "RTI", l.getRTI()));
			l.setCFactor(value(prop, "C_FACTOR", l.getCFactor()));
			l.setActivationTemp(value(prop, "ACTIVATION_TEMPERATURE", l.getActivationTemp()));
			// A spray-only PROP gives its spray, a link PROP with no spray gives its link, and one
			// with both gives the pair.
			m = q == null ? spray : spray == null ? l : new Object[] { spray, l };
		} else if ("CHAMBER OBSCURATION".equals(q) || "CABLE TEMPERATURE".equals(q))
			m = prop;
		if (m != null)
			d_sources.put(prop, m);
		return m;
	}

	/** @return the spray model of the PROP's spray values, added to the model; null if its particle is not read. */
	private SprayModel spray(FDSParseRecord prop, String name) {
		Particle p = getParsingInfo().findObject(Particle.class, prop.getString("PART_ID"));
		if (p == null)
			return null;
		SprayModel s = new SprayModel(name, p);
		s.setKFactor(value(prop, "K_FACTOR", s.getKFactor()));
		s.setOperatingPressure(value(prop, "OPERATING_PRESSURE", s.getOperatingPressure()));
		s.setParticleVelocity(value(prop, "PARTICLE_VELOCITY", s.getParticleVelocity()));
		List<?> angle = prop.getList("SPRAY_ANGLE", false);
		// SPRAY_ANGLE is taken only as exactly two values; otherwise the model keeps its default.
		if (angle != null && angle.size() == 2)
			s.setSprayAngle((UnitDouble) angle.get(0), (UnitDouble) angle.get(1));
		// The spray model enters the model when read, even if no DEVC uses it.
		getContainer().getSprayModels().add(s);
		flagObjectAdded(s);
		d_sprays.add(s);
		return s;
	}

	/** Reads a simulation control (KILL or RESTART) or a dry pipe (a TIME_DELAY CTRL on an ANY of sprinklers). */
	private void readCtrl(FDSParseRecord rec) {
		String type = rec.getString("FUNCTION_TYPE"), id = rec.getString("ID");
		List<?> inputs = rec.contains("INPUT_ID") ? rec.getList("INPUT_ID", false) : Collections.emptyList();
		// A KILL or RESTART with no INPUT_ID is read without an activation.
		if (("KILL".equals(type) || "RESTART".equals(type)) && inputs.size() <= 1 && !rec.contains("DELAY")) {
			ASimCtrlDevice c = type.equals("KILL") ? new ASimCtrlDevice.Kill(id) : new ASimCtrlDevice.Restart(id);
			if (!inputs.isEmpty())
				markForRetrieval(rec, c, (String) inputs.get(0));
			d_sources.put(rec, c);
		} else if ("TIME_DELAY".equals(type) && inputs.size() <= 1) {
			FDSParseRecord any = inputs.isEmpty() ? null : d_recs.get(inputs.get(0));
			// The input must be an ANY CTRL with no DELAY and no other fields, and every input of
			// that CTRL must be a read sprinkler; otherwise the TIME_DELAY is kept as written.
			List<?> anyInputs = any == null || !CTRL_FIELDS.containsAll(any.getFieldNames())
				|| !"ANY".equals(any.getString("FUNCTION_TYPE")) || any.contains("DELAY") ? null
					: any.getList("INPUT_ID", false);
			List<Sprinkler> sprinklers = new ArrayList<Sprinkler>();
			for (Object in : anyInputs == null ? Collections.emptyList() : anyInputs)
				if (d_sources.get(d_recs.get(in)) instanceof Sprinkler)
					sprinklers.add((Sprinkler) d_sources.get(d_recs.get(in)));
			// A TIME_DELAY with no input becomes a dry pipe with no sprinklers.
			if (!inputs.isEmpty() && (anyInputs == null || sprinklers.size() != anyInputs.size()))
				return;
			DryPipe pipe = new DryPipe(id);
			pipe.setDelay(value(rec, "DELAY", pipe.getDelay()));
			for (Sprinkler s : sprinklers)
				s.setDryPipe(pipe);
			// The ANY also maps to the pipe, so it is not read again and is released with it.
			if (any != null)
				d_sources.put(any, pipe);
			d_sources.put(rec, pipe);
		}
	}

	/** Notes that the sink is activated by the DEVC or CTRL of the ID, to be connected by {@link #postProcess}. */
	public void markForRetrieval(FDSParseRecord rec, ISignalSink sink, String id) {
		d_retrievals.add(new Object[] { rec, sink, id });
	}

	/**
	 * Reads the devices of HVAC networks and the statistics, adds the devices and statistics to the model in the
	 * order of their records, and connects the objects to the devices that activate them.
	 */
	@Override
	public void postProcess() throws FDSRecordFormatException {
		QuantityMap qm = getParsingInfo().getQuantityMap();
		for (FDSParseRecord rec : d_recs.values()) {
			if (!rec.getType().equals("DEVC") || !DEVC_FIELDS.containsAll(rec.getFieldNames()))
				continue;
			String id = rec.getString("ID");
			if ((rec.contains("DUCT_ID") || rec.contains("NODE_ID")) && !rec.contains("STATISTICS")) {
				IQuantity q = qm.parseQuantity(rec, "QUANTITY", null, null, null, "DUCT_ID", "NODE_ID",
					getParsingInfo());
				if (q == null)
					continue;
				HvacDevice d = rec.contains("DUCT_ID") ? new HvacDevice.DuctDevice(id, q)
					: new HvacDevice.NodeDevice(id, q);
				if (rec.contains("SETPOINT"))
					d.getMsrInfo(0).setAlarmInfo(alarm(rec, q.get().unitType));
				d_sources.put(rec, d);
			} else if (rec.contains("STATISTICS"))
				readStatistic(rec, qm);
		}
		// Identity set: a layer device, statistic, nozzle or dry pipe shared by several records is
		// added once, at its first record. Timers and the clock are only signal sources, not model
		// devices.
		Set<Object> added = Collections.newSetFromMap(new java.util.IdentityHashMap<Object, Boolean>());
		for (FDSParseRecord rec : d_recs.values()) {
			Object o = d_sources.get(rec);
			if (o instanceof IMeasurementStat && added.add(o))
				getContainer().getStatistics().add((IMeasurementStat) o);
			else if (o instanceof IDevice && !(o instanceof Timer) && !Clock.isClock((IDevice) o) && added.add(o))
				getContainer().getDevices().add((IDevice) o);
			else
				continue;
			flagObjectAdded((IPyroObject) o);
		}
		// Connecting comes after all reading because the source may be an HVAC device read above,
		// or a timer or clock that getPins creates on demand. If the source has several logic
		// pins, the last one listed is used.
		for (Object[] r : d_retrievals) {
			FDSParseRecord rec = (FDSParseRecord) r[0];
			ISignalSink sink = (ISignalSink) r[1];
			String id = (String) r[2];
			ILogicOutPin pin = null;
			for (IOutPin p : getPins(id))
				if (p instanceof ILogicOutPin)
					pin = (ILogicOutPin) p;
			if (pin == null) {
				addWarning(rec, String.format(Intl.intl("The activation by '%s' cannot be read."), id),
					Intl.intl("Object read without it."));
				continue;
			}
			sink.getInputPin().connect(pin);
			d_connections.add(new Object[] { sink, pin });
		}
	}

	/**
	 * Reads a statistic DEVC: a statistic of the ID's name (the ID without "-STATISTICS" and "-SURF_ID") over the
	 * point, plane, box or mesh of the record, or the statistic of the name read from an earlier record with this
	 * one's statistic and surface added.
	 */
	private void readStatistic(FDSParseRecord rec, QuantityMap qm) throws FDSRecordFormatException {
		String id = rec.getString("ID"), stat = rec.getString("STATISTICS"), surfID = rec.getString("SURF_ID");
		// The statistic's bit is STAT_MIN shifted by the position of STATISTICS in the list. This
		// is used only after the check below shows STATISTICS is in the list.
		int flag = QuantityOutput.STAT_MIN << FDS6Const.STATISTICS.indexOf(stat);
		IQuantity q = qm.parseQuantity(rec, "QUANTITY", "PART_ID", "SPEC_ID", "MATL_ID", null, null,
			getParsingInfo());
		Surface surf = surfID == null ? null : getParsingInfo().getSurface(surfID);
		boolean solid = q != null && q.get().quantityType == QuantityType.SOLID;
		// A statistic needs exactly one of XB and XYZ, no activation or setpoint fields, and a
		// SURF_ID only with a read surface and a solid quantity.
		if (q == null || !FDS6Const.STATISTICS.contains(stat) || (surfID != null && (surf == null || !solid))
				|| rec.contains("PROP_ID") || rec.contains("DEVC_ID") || rec.contains("CTRL_ID")
				|| rec.contains("SETPOINT") || !(rec.contains("XB") ^ rec.contains("XYZ")))
			return;
		// With STATISTICS s and SURF_ID w, ID 'A-s-w' gives the name 'A'; without SURF_ID, 'A-s'
		// gives 'A'.
		String suffix = "-" + stat + (surfID == null ? "" : "-" + surfID);
		String name = id.endsWith(suffix) ? id.substring(0, id.length() - suffix.length()) : id;
		Object[] group = d_groups.get(name);
		FDSParseRecord first = group == null ? null : (FDSParseRecord) group[1];
		// An earlier statistic of the name is reused only with the same quantity and the same XB
		// and XYZ as its first record.
		AMsrStat s = group != null && group[0] instanceof AMsrStat && ((AMsrStat) group[0]).getQuantity().equals(q)
			&& Objects.equals(first.get("XB"), rec.get("XB")) && Objects.equals(first.get("XYZ"), rec.get("XYZ"))
				? (AMsrStat) group[0] : null;
		if (s == null) {
			IGeom geom;
			if (rec.contains("XYZ"))
				geom = new Point(parseLoc(rec, "DEVC", "XYZ", false, true).getPoint3dValue(Geometry.LU));
			else {
				geom = xbGeom(rec);
				// A box equal to a mesh's bounds becomes a statistic over that mesh.
				for (Grid g : getContainer().getGridManager().flatten())
					if (geom instanceof AABoxGeom && g.getBounds().getMin().equals(((AABoxGeom) geom).min)
						&& g.getBounds().getMax().equals(((AABoxGeom) geom).max))
						geom = new StatGeom.GridGeom(g);
			}
			s = solid ? new SolidMsrStat(name, q, geom, Collections.<Surface> emptyList(),
				Collections.<Integer> emptyList()) : new GasMsrStat(name, q, geom, Collections.<Integer> emptyList());
			d_groups.put(name, new Object[] { s, rec });
		}
		Set<Integer> stats = new HashSet<Integer>(s.getStats());
		stats.add(flag);
		s.setStats(stats);
		// A surface is only accepted with a solid quantity, so the statistic here is a
		// SolidMsrStat.
		if (surf != null) {
			List<Surface> surfs = new ArrayList<Surface>(((SolidMsrStat) s).getSurfaces());
			surfs.add(surf);
			((SolidMsrStat) s).setSurfaces(surfs);
		}
		d_sources.put(rec, s);
	}

	/** @return true if a DEVC or CTRL of the ID can be read as a source of signals. */
	public boolean outputNameExists(String id) {
		return !getPins(id).isEmpty();
	}

	/**
	 * @return the signals of the DEVC or CTRL of the ID: a device's value and alarm (of the record's measurement
	 *         for a layer device), the simulation time and a timer's activation; none if it cannot be read.
	 */
	public List<IOutPin> getPins(String id) {
		FDSParseRecord rec = d_recs.get(id);
		List<IOutPin> pins = new ArrayList<IOutPin>();
		if (rec == null)
			return pins;
		Object src = d_sources.get(rec);
		// A TIME DEVC with no source yet and only point fields becomes the clock, or a timer when
		// it has a SETPOINT. It is stored so that each later lookup returns the same timer.
		if (src == null && rec.getType().equals("DEVC") && "TIME".equals(rec.getString("QUANTITY"))
				&& POINT_FIELDS.containsAll(rec.getFieldNames())) {
			AlarmInfo alarm = alarm(rec, UnitSystem.TIME);
			if (alarm == null)
				src = Clock.INSTANCE;
			else {
				Timer t = new Timer(id, alarm.setpoint);
				t.setTripFlags(alarm.tripFlags);
				src = t;
			}
			d_sources.put(rec, src);
		}
		if (src instanceof Timer)
			pins.addAll(Clock.INSTANCE.getOutputPins());
		// A layer device is shared by the records of its quantities, so only the pins of this
		// record's quantity are returned.
		if (src instanceof LayerMeasurer) {
			for (int i = 0; i < 3; i++)
				if (((LayerMeasurer) src).getQuantity(i).get().name.equals(rec.getString("QUANTITY")))
					pins.addAll(((LayerMeasurer) src).getMsrInfo(i).getPins());
		} else if (src instanceof ISignalSource)
			pins.addAll(((ISignalSource) src).getOutputPins());
		return pins;
	}

	/** @return true if the record is a DEVC, CTRL or PROP this parser holds. */
	public boolean claims(FDSParseRecord rec) {
		// Compared by identity, so a later record with an ID already taken is not claimed.
		return d_recs.get(rec.getString("ID")) == rec || d_props.get(rec.getString("ID")) == rec;
	}

	/** @return true if the record became model data. */
	public boolean isUsed(FDSParseRecord rec) {
		return d_sources.containsKey(rec);
	}

	/**
	 * Undoes what the record became, because it is kept as written (records kept as written refer to it): its
	 * device or statistic leaves the model, the other records it was read from are released too, and the objects it
	 * activates lose the activation.
	 */
	public void release(FDSParseRecord rec) {
		Object src = d_sources.remove(rec);
		if (src == null)
			return;
		// Drops every other record mapped to the same object: a nozzle's CTRL, both the ANY and
		// the TIME_DELAY of a dry pipe, every record of a layer device or statistic.
		d_sources.values().removeIf(s -> s == src);
		if (src instanceof IDevice)
			getContainer().getDevices().remove(src);
		if (src instanceof IMeasurementStat)
			getContainer().getStatistics().remove(src);
		boolean connected = false;
		// Only the activations this parser made are undone; the warning is given only when at
		// least one was.
		for (Object[] c : d_connections)
			if (((IOutPin) c[1]).getSource() == src) {
				((ISignalSink) c[0]).getInputPin().disconnect((IOutPin) c[1]);
				connected = true;
			}
		if (connected)
			addWarning(rec, Intl.intl("Records kept in Additional Records refer to this record."),
				Intl.intl("Record kept in Additional Records; the objects it activates are read without it."));
	}
}
