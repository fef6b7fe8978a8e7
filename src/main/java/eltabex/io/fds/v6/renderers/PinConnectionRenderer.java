package eltabex.io.fds.v6.renderers;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import eltabex.domain.INamed;
import eltabex.domain.IPyroGeomSrc;
import eltabex.domain.IPyroObject;
import eltabex.domain.devices.AlarmInfo;
import eltabex.domain.devices.TripFlags;
import eltabex.domain.devices.detectors.Timer;
import eltabex.domain.devices.measurers.Clock;
import eltabex.domain.devices.measurers.GasPointMeasurer;
import eltabex.domain.quantity.Quantity;
import eltabex.domain.signals.IInPin;
import eltabex.domain.signals.IOutPin;
import eltabex.domain.signals.ISignalSink;
import eltabex.domain.signals.ISignalSource;
import eltabex.geom.Geometry;
import eltabex.io.fds.FDSRenderRecord;
import eltabex.io.fds.IFDSRecordRenderer;
import eltabex.io.fds.v6.FDS6Const;
import eltabex.io.fds.v6.QuantityMap;
import eltabex.unitsystem.SIUS;

import thunderheadeng.geometry.AABox;
import thunderheadeng.units.UnitPoint3D;

/**
 * Writes the signal sources as DEVC records (the model's gas point devices, and the timers and the clock that
 * objects and ramps follow) and the records of activated objects with the ID of the DEVC that activates them.
 */
public class PinConnectionRenderer extends AFDS6Renderer {
	private final FDSNameMap d_names;
	private final QuantityMap d_quantities = new QuantityMap();
	/** The records waiting for the ID of the source of an input, with the keys of a CTRL and a DEVC ID. */
	private final Map<IInPin, Object[]> d_marked = new IdentityHashMap<IInPin, Object[]>();
	/** The ID of each source an ID was asked for. */
	private final Map<ISignalSource, String> d_ids = new IdentityHashMap<ISignalSource, String>();
	private final List<ISignalSource> d_toWrite = new ArrayList<ISignalSource>();
	/** Where the DEVC of a timer is put: in the first object it activates. */
	private final Map<ISignalSource, UnitPoint3D> d_locs = new IdentityHashMap<ISignalSource, UnitPoint3D>();
	private UnitPoint3D d_defaultLoc = Geometry.UP3D_ZERO;

	public PinConnectionRenderer(FDSNameMap names) {
		d_names = names;
	}

	@Override
	public void getPyroTypes(Set<Class<? extends IPyroObject>> types) {
		types.add(GasPointMeasurer.class);
	}

	/** Sets where the DEVC records of sources without a location (timers, the clock) are put. */
	public void setDefaultLocation(UnitPoint3D loc) {
		d_defaultLoc = loc;
	}

	@Override
	protected boolean render(IFDSRecordRenderer rr, IPyroObject obj) {
		ISignalSource src = (ISignalSource) obj;
		getID(src);
		if (!d_toWrite.remove(src))
			return false;
		write(rr, src);
		return true;
	}

	/**
	 * Holds a record back until {@link #renderConnections} writes it with the ID of the DEVC connected to the
	 * input.
	 */
	public void markForInputRetrieval(IInPin pin, FDSRenderRecord rec, String ctrlKey, String devcKey) {
		d_marked.put(pin, new Object[] { rec, ctrlKey, devcKey });
	}

	/** Writes the record held back for the object's input, with the ID of the DEVC that activates the object. */
	public void renderConnections(IFDSRecordRenderer rr, ISignalSink obj) {
		Object[] marked = d_marked.remove(obj.getInputPin());
		if (marked == null)
			return;
		FDSRenderRecord rec = (FDSRenderRecord) marked[0];
		for (IOutPin pin : obj.getInputPin().getConnections()) {
			if (obj instanceof IPyroGeomSrc && !d_locs.containsKey(pin.getSource()))
				d_locs.put(pin.getSource(), center((IPyroGeomSrc) obj));
			String id = getID(pin);
			if (id != null) {
				rec.setValue((String) marked[2], id);
				break;
			}
		}
		rr.render(rec, obj);
	}

	private static UnitPoint3D center(IPyroGeomSrc obj) {
		AABox box = obj.getGeom().getBoundingBox(new AABox());
		return box.isEmpty() ? Geometry.UP3D_ZERO : new UnitPoint3D(box.getCenter(), Geometry.LU);
	}

	/** @return the ID of the DEVC of the pin's source (written by the time rendering is done), or null if none. */
	public String getID(IOutPin pin) {
		return getID(pin.getSource());
	}

	private String getID(ISignalSource src) {
		if (!(src instanceof GasPointMeasurer || src instanceof Timer || src instanceof Clock)) {
			System.err.println("Cannot write a DEVC for " + src);
			return null;
		}
		String id = d_ids.get(src);
		if (id == null) {
			d_ids.put(src, id = d_names.generateName("DEVC", ((INamed) src).getName()));
			d_toWrite.add(src);
		}
		return id;
	}

	/** Writes the sources asked for that are not written yet. */
	@Override
	public void doneRendering(IFDSRecordRenderer rr) {
		for (ISignalSource src : new ArrayList<ISignalSource>(d_toWrite))
			if (d_toWrite.remove(src))
				write(rr, src);
	}

	private void write(IFDSRecordRenderer rr, ISignalSource src) {
		FDSRenderRecord rec = FDS6Const.newRenderRecord("DEVC");
		rec.setValue("ID", d_ids.get(src));
		AlarmInfo alarm = null;
		if (src instanceof GasPointMeasurer) {
			GasPointMeasurer m = (GasPointMeasurer) src;
			d_quantities.renderQuantity(rec, "QUANTITY", "PART_ID", "SPEC_ID", "MATL_ID", "DUCT_ID", "NODE_ID",
				m.getQuantity());
			renderLoc(rec, "XYZ", m.getLocation().d_location);
			alarm = m.getMsrInfo(0).getAlarmInfo();
		} else {
			rec.setValue("QUANTITY", d_quantities.getFDSName(Quantity.TIME));
			renderLoc(rec, "XYZ", d_locs.containsKey(src) ? d_locs.get(src) : d_defaultLoc);
			if (src instanceof Timer)
				alarm = new AlarmInfo(((Timer) src).getTime(), ((Timer) src).getTripFlags());
		}
		if (alarm != null) {
			Quantity q = src instanceof GasPointMeasurer ? ((GasPointMeasurer) src).getQuantity().get() : Quantity.TIME;
			rec.setValue("SETPOINT", alarm.setpoint.getValue(SIUS.unit(q.unitType)));
			if (!TripFlags.latch(alarm.tripFlags))
				rec.setValue("LATCH", false);
			if (TripFlags.initiallyOn(alarm.tripFlags))
				rec.setValue("INITIAL_STATE", true);
		}
		rr.render(rec, src);
	}
}
