package eltabex.io.fds.v6.parsers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import eltabex.Intl;
import eltabex.domain.devices.AlarmInfo;
import eltabex.domain.devices.TripFlags;
import eltabex.domain.devices.detectors.Timer;
import eltabex.domain.devices.measurers.Clock;
import eltabex.domain.devices.measurers.GasPointMeasurer;
import eltabex.domain.geom.FreePointLoc;
import eltabex.domain.quantity.IQuantity;
import eltabex.domain.signals.ILogicOutPin;
import eltabex.domain.signals.IOutPin;
import eltabex.domain.signals.ISignalSink;
import eltabex.domain.signals.ISignalSource;
import eltabex.io.fds.FDSParseRecord;
import eltabex.io.fds.FDSRecordFormatException;
import eltabex.unitsystem.SIUS;
import eltabex.unitsystem.UnitSystem;

import thunderheadeng.units.UnitDouble;
import thunderheadeng.units.UnitPoint3D;

/**
 * Reads the DEVC and CTRL records, and connects the objects they activate. A gas point measurement (QUANTITY,
 * SPEC_ID, XYZ and an optional SETPOINT) becomes a device of the model; a timer (QUANTITY='TIME' with a SETPOINT)
 * becomes the timer of the objects it activates; the simulation time a ramp follows is the clock. Other DEVC and
 * CTRL records are kept as written, and objects they activate are read without the activation.
 */
public class PinConnParser extends AFDS6Parser {
	private static final Set<String> POINT_FIELDS = new HashSet<String>(Arrays.asList("ID", "QUANTITY", "SPEC_ID",
		"XYZ", "SETPOINT", "LATCH", "INITIAL_STATE"));

	private final Map<String, FDSParseRecord> d_recs = new LinkedHashMap<String, FDSParseRecord>();
	/** The object each record became. */
	private final Map<FDSParseRecord, ISignalSource> d_sources = new HashMap<FDSParseRecord, ISignalSource>();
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
	}

	@Override
	protected boolean process(FDSParseRecord rec) throws FDSRecordFormatException {
		String id = rec.getString("ID");
		if (id == null || d_recs.containsKey(id))
			return false;
		d_recs.put(id, rec);
		return true;
	}

	/** Makes the gas point measurements devices of the model. */
	@Override
	public void done() throws FDSRecordFormatException {
		for (FDSParseRecord rec : d_recs.values()) {
			if (!rec.getType().equals("DEVC") || !POINT_FIELDS.containsAll(rec.getFieldNames()))
				continue;
			IQuantity q = getParsingInfo().getQuantityMap().parseQuantity(rec, "QUANTITY", null, "SPEC_ID", null,
				null, null, getParsingInfo());
			UnitPoint3D xyz = parseLoc(rec, "DEVC", "XYZ", false, false);
			if (q == null || xyz == null || !GasPointMeasurer.getQuantityFilter().test(q.get()))
				continue;
			GasPointMeasurer m = new GasPointMeasurer(rec.getString("ID"), q, new FreePointLoc(xyz));
			AlarmInfo alarm = alarm(rec, q.get().unitType);
			if (alarm != null)
				m.getMsrInfo(0).setAlarmInfo(alarm);
			getContainer().getDevices().add(m);
			flagObjectAdded(m);
			d_sources.put(rec, m);
		}
	}

	/** @return the alarm of the record, with the setpoint in the SI unit of the unit kind. */
	private static AlarmInfo alarm(FDSParseRecord rec, int unitType) {
		Double sp = rec.getDouble("SETPOINT");
		UnitDouble setpoint = sp == null ? null : SIUS.newud(sp, unitType);
		Boolean latch = rec.getBoolean("LATCH");
		return setpoint == null ? null : new AlarmInfo(setpoint, TripFlags.toFlags(latch == null || latch,
			Boolean.TRUE.equals(rec.getBoolean("INITIAL_STATE"))));
	}

	/** Notes that the sink is activated by the DEVC or CTRL of the ID, to be connected by {@link #postProcess}. */
	public void markForRetrieval(FDSParseRecord rec, ISignalSink sink, String id) {
		d_retrievals.add(new Object[] { rec, sink, id });
	}

	/** Connects the objects to the devices that activate them. */
	@Override
	public void postProcess() {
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

	/** @return true if a DEVC or CTRL of the ID can be read as a source of signals. */
	public boolean outputNameExists(String id) {
		return !getPins(id).isEmpty();
	}

	/**
	 * @return the signals of the DEVC or CTRL of the ID: a device's value and alarm, the simulation time and a
	 * timer's activation; none if it cannot be read.
	 */
	public List<IOutPin> getPins(String id) {
		FDSParseRecord rec = d_recs.get(id);
		List<IOutPin> pins = new ArrayList<IOutPin>();
		if (rec == null)
			return pins;
		ISignalSource src = d_sources.get(rec);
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
		if (src != null)
			pins.addAll(src.getOutputPins());
		return pins;
	}

	/** @return true if the record is a DEVC or CTRL this parser holds. */
	public boolean claims(FDSParseRecord rec) {
		return d_recs.get(rec.getString("ID")) == rec;
	}

	/** @return true if the record became model data. */
	public boolean isUsed(FDSParseRecord rec) {
		return d_sources.containsKey(rec);
	}

	/**
	 * Undoes what the record became, because it is kept as written (records kept as written refer to it): its
	 * device leaves the model and the objects it activates lose the activation.
	 */
	public void release(FDSParseRecord rec) {
		ISignalSource src = d_sources.remove(rec);
		if (src == null)
			return;
		if (src instanceof GasPointMeasurer)
			getContainer().getDevices().remove(src);
		boolean connected = false;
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
