package eltabex.io.fds.v6.renderers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import eltabex.PyroMod;
import eltabex.domain.INamed;
import eltabex.domain.IPyroGeomSrc;
import eltabex.domain.IPyroObject;
import eltabex.domain.devices.AlarmInfo;
import eltabex.domain.devices.IAttachedPointDevice;
import eltabex.domain.devices.IDevice;
import eltabex.domain.devices.IFreePointDevice;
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
import eltabex.domain.devices.measurers.AABoxMeasurer;
import eltabex.domain.devices.measurers.ABeamMeasurer;
import eltabex.domain.devices.measurers.AMeasuringDevc;
import eltabex.domain.devices.measurers.Clock;
import eltabex.domain.devices.measurers.FlowMeasurer;
import eltabex.domain.devices.measurers.LayerMeasurer;
import eltabex.domain.devices.measurers.MeasureOutInfo;
import eltabex.domain.devices.simctrl.ASimCtrlDevice;
import eltabex.domain.devices.sprayers.DryPipe;
import eltabex.domain.devices.sprayers.Nozzle;
import eltabex.domain.devices.sprayers.SprayModel;
import eltabex.domain.devices.sprayers.Sprinkler;
import eltabex.domain.geom.FreePointLoc;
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
import eltabex.io.fds.v6.common.GeomUtil;
import eltabex.unitsystem.SIUS;

import thunderheadeng.geometry.AABox;
import thunderheadeng.units.UnitPoint3D;

/**
 * Writes the devices as DEVC records, with a PROP record per detector, link and spray model they use (each spray
 * model of the model is written), and a CTRL record per simulation control, nozzle activation and dry pipe; and
 * the records of activated objects with the ID of the DEVC that activates them. The timers and the clock that
 * objects and ramps follow are written as DEVC records too.
 */
public class PinConnectionRenderer extends AFDS6Renderer {
	private final FDSNameMap d_names;
	private final QuantityMap d_quantities = new QuantityMap();
	/** The records waiting for the ID of the source of an input, with the keys of a CTRL and a DEVC ID. */
	private final Map<IInPin, Object[]> d_marked = new IdentityHashMap<IInPin, Object[]>();
	/** The ID of each source an ID was asked for, and of each measurement of a layer device. */
	private final Map<Object, String> d_ids = new IdentityHashMap<Object, String>();
	private final List<ISignalSource> d_toWrite = new ArrayList<ISignalSource>();
	/** Where the DEVC of a timer is put: in the first object it activates. */
	private final Map<ISignalSource, UnitPoint3D> d_locs = new IdentityHashMap<ISignalSource, UnitPoint3D>();
	/** The ID of the PROP of each list of models (or detectors) it holds the values of. */
	private final Map<List<?>, String> d_props = new HashMap<List<?>, String>();
	private final List<List<?>> d_propsToWrite = new ArrayList<List<?>>();
	private UnitPoint3D d_defaultLoc = Geometry.UP3D_ZERO;

	public PinConnectionRenderer(FDSNameMap names) {
		d_names = names;
	}

	@Override
	public void getPyroTypes(Set<Class<? extends IPyroObject>> types) {
		types.add(IDevice.class);
		types.add(SprayModel.class);
	}

	/** Sets where the DEVC records of sources without a location (timers, the clock) are put. */
	public void setDefaultLocation(UnitPoint3D loc) {
		d_defaultLoc = loc;
	}

	@Override
	protected boolean render(IFDSRecordRenderer rr, IPyroObject obj) {
		if (obj instanceof SprayModel) {
			propID(Arrays.asList(obj));
			writeProp(rr, Arrays.asList(obj));
			return true;
		}
		if (!(obj instanceof ISignalSource)) {
			write(rr, (IDevice) obj);
			return true;
		}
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
		rec.setValue((String) marked[2], inputID(obj));
		rr.render(rec, obj);
	}

	/** @return the ID of the DEVC connected to the object's input, or null if none. */
	private String inputID(ISignalSink obj) {
		UnitPoint3D at = obj instanceof IPyroGeomSrc ? center((IPyroGeomSrc) obj) : null;
		for (IOutPin pin : obj.getInputPin().getConnections()) {
			if (at != null && !d_locs.containsKey(pin.getSource()))
				d_locs.put(pin.getSource(), at);
			String id = getID(pin);
			if (id != null)
				return id;
		}
		return null;
	}

	/** @return the centre of the object, or null if it has no geometry. */
	private static UnitPoint3D center(IPyroGeomSrc obj) {
		AABox box = obj.getGeom().getBoundingBox(new AABox());
		return box.isEmpty() ? null : new UnitPoint3D(box.getCenter(), Geometry.LU);
	}

	/** @return the ID of the DEVC of the pin's source (written by the time rendering is done), or null if none. */
	public String getID(IOutPin pin) {
		String id = getID(pin.getSource());
		if (pin.getSource() instanceof LayerMeasurer)
			for (int i = 0; i < 3; i++) {
				MeasureOutInfo info = ((LayerMeasurer) pin.getSource()).getMsrInfo(i);
				if (info.getPins().contains(pin))
					return d_ids.get(info);
			}
		return id;
	}

	private String getID(ISignalSource src) {
		if (!(src instanceof IDevice)) {
			System.err.println("Cannot write a DEVC for " + src);
			return null;
		}
		String id = d_ids.get(src);
		if (id == null) {
			d_ids.put(src, id = d_names.generateName("DEVC", ((INamed) src).getName()));
			d_toWrite.add(src);
			if (src instanceof LayerMeasurer)
				for (int i = 0; i < 3; i++) {
					LayerMeasurer layer = (LayerMeasurer) src;
					if (layer.getMsrInfo(i).isEnabled())
						d_ids.put(layer.getMsrInfo(i), d_names.generateName("DEVC", layer.getName() + "-"
							+ d_quantities.getFDSName(layer.getQuantity(i).get())));
				}
		}
		return id;
	}

	/** Writes the sources asked for that are not written yet, and the PROP records not written yet. */
	@Override
	public void doneRendering(IFDSRecordRenderer rr) {
		for (ISignalSource src : new ArrayList<ISignalSource>(d_toWrite))
			if (d_toWrite.remove(src))
				write(rr, src);
		for (List<?> models : new ArrayList<List<?>>(d_propsToWrite))
			writeProp(rr, models);
	}

	private void write(IFDSRecordRenderer rr, IDevice dev) {
		if (dev instanceof LayerMeasurer) {
			LayerMeasurer layer = (LayerMeasurer) dev;
			for (int i = 0; i < 3; i++)
				if (layer.getMsrInfo(i).isEnabled()) {
					FDSRenderRecord rec = FDS6Const.newRenderRecord("DEVC");
					rec.setValue("ID", d_ids.get(layer.getMsrInfo(i)));
					rec.setValue("QUANTITY", d_quantities.getFDSName(layer.getQuantity(i).get()));
					renderXB(rec, "XB", layer.getBeam().getP1(Geometry.LU), layer.getBeam().getP2(Geometry.LU));
					renderAlarm(rec, layer.getMsrInfo(i).getAlarmInfo(), layer.getQuantity(i).get(), 0);
					rr.render(rec, dev);
				}
			return;
		}
		if (dev instanceof ASimCtrlDevice || dev instanceof DryPipe) {
			writeCtrl(rr, dev);
			return;
		}
		if (dev instanceof AspiratorSampler) {
			writeSampler(rr, (AspiratorSampler) dev);
			return;
		}
		FDSRenderRecord rec = FDS6Const.newRenderRecord("DEVC");
		rec.setValue("ID", dev instanceof ISignalSource ? d_ids.get(dev) : d_names.generateName("DEVC",
			dev.getName()));
		if (dev instanceof AMeasuringDevc) {
			AMeasuringDevc m = (AMeasuringDevc) dev;
			d_quantities.renderQuantity(rec, "QUANTITY", "PART_ID", "SPEC_ID", "MATL_ID", "DUCT_ID", "NODE_ID",
				m.getQuantity());
			// a flow in one direction is the quantity of that direction
			String[] signs = { " +", " -" };
			String signed = dev instanceof FlowMeasurer && ((FlowMeasurer) dev).getFlowDir() < signs.length
				? d_quantities.getFDSName(m.getQuantity().get()) + signs[((FlowMeasurer) dev).getFlowDir()] : null;
			if (signed != null && d_quantities.getQuantity(signed, null) != null)
				rec.setValue("QUANTITY", signed);
			if (dev instanceof FlowMeasurer || dev instanceof AABoxMeasurer)
				renderAABox(rec, "XB", dev.getGeom().getBoundingBox(new AABox()));
			else if (dev instanceof ABeamMeasurer)
				renderXB(rec, "XB", ((ABeamMeasurer) dev).getBeam().getP1(Geometry.LU),
					((ABeamMeasurer) dev).getBeam().getP2(Geometry.LU));
			renderAlarm(rec, m.getMsrInfo(0).getAlarmInfo(), m.getQuantity().get(), 0);
		} else if (dev instanceof Aspirator) {
			rec.setValue("QUANTITY", d_quantities.getFDSName(Quantity.ASPIRATION));
			rec.setValue("BYPASS_FLOWRATE", ((Aspirator) dev).getBypassFlowrate());
		} else if (dev instanceof Nozzle) {
			// a nozzle sprays when the CTRL of its activator turns on
			rec.setValue("PROP_ID", propID(Arrays.asList(((Nozzle) dev).getSprayModel())));
			String input = inputID((Nozzle) dev);
			rec.setValue("QUANTITY", input == null ? "TIME" : "CONTROL");
			if (input != null) {
				FDSRenderRecord ctrl = FDS6Const.newRenderRecord("CTRL");
				String ctrlID = d_names.generateName("DEVC", dev.getName() + "-CTRL");
				ctrl.setValue("ID", ctrlID);
				ctrl.setValue("FUNCTION_TYPE", "ANY");
				ctrl.setValue("INPUT_ID", input);
				rec.setValue("CTRL_ID", ctrlID);
				rr.render(ctrl, dev);
			}
		} else if (dev instanceof ADetector) {
			rec.setValue("PROP_ID", propID(models((ADetector) dev)));
			writeProp(rr, models((ADetector) dev));
		}
		if (dev instanceof IAttachedPointDevice) {
			renderLoc(rec, "XYZ", ((IAttachedPointDevice) dev).getLocation().d_location);
			rec.setValue("IOR", GeomUtil.toFDSVec(((IAttachedPointDevice) dev).getAttachedLocation().d_faceNormal));
		} else if (dev instanceof IFreePointDevice)
			renderPoint(rec, ((IFreePointDevice) dev).getLocation());
		if (dev instanceof ADetector)
			renderAlarm(rec, null, null, ((ADetector) dev).getTripFlags());
		rr.render(rec, dev);
	}

	/** Writes a device with no location of its own: the clock or a timer. */
	private void write(IFDSRecordRenderer rr, ISignalSource src) {
		if (!(src instanceof Timer) && !Clock.isClock(src)) {
			write(rr, (IDevice) src);
			return;
		}
		FDSRenderRecord rec = FDS6Const.newRenderRecord("DEVC");
		rec.setValue("ID", d_ids.get(src));
		rec.setValue("QUANTITY", d_quantities.getFDSName(Quantity.TIME));
		renderLoc(rec, "XYZ", d_locs.containsKey(src) ? d_locs.get(src) : d_defaultLoc);
		if (src instanceof Timer)
			renderAlarm(rec, new AlarmInfo(((Timer) src).getTime(), ((Timer) src).getTripFlags()), Quantity.TIME, 0);
		rr.render(rec, src);
	}

	/** Writes the setpoint of an alarm (if any) in the unit of the quantity, and the trip flags. */
	private static void renderAlarm(FDSRenderRecord rec, AlarmInfo alarm, Quantity q, int tripFlags) {
		if (alarm != null) {
			rec.setValue("SETPOINT", alarm.setpoint.getValue(SIUS.unit(q.unitType)));
			tripFlags = alarm.tripFlags;
		} else if (q != null)
			return;
		if (!TripFlags.latch(tripFlags))
			rec.setValue("LATCH", false);
		if (TripFlags.initiallyOn(tripFlags))
			rec.setValue("INITIAL_STATE", true);
	}

	/** Writes a point, with its orientation and rotation where they are not FDS's defaults. */
	private static void renderPoint(FDSRenderRecord rec, FreePointLoc loc) {
		renderLoc(rec, "XYZ", loc.d_location);
		rec.setValue("ORIENTATION", new Double[] { loc.d_orientation.x, loc.d_orientation.y, loc.d_orientation.z },
			false);
		rec.setValue("ROTATION", loc.d_rotation, false);
	}

	/**
	 * Writes a sampler of aspiration detectors: one DEVC per sampling line, with the ID of its detector, or one
	 * without if no detector uses it.
	 */
	private void writeSampler(IFDSRecordRenderer rr, AspiratorSampler sampler) {
		List<Aspirator.SamplerLine> lines = new ArrayList<Aspirator.SamplerLine>();
		List<Aspirator> aspirators = new ArrayList<Aspirator>();
		for (Aspirator a : ((PyroMod) sampler.getDomain()).getDevices().flatten(Aspirator.class))
			for (Aspirator.SamplerLine line : a.getSamplerLines())
				if (line.d_sampler == sampler) {
					lines.add(line);
					aspirators.add(a);
				}
		for (int i = 0; i < Math.max(1, lines.size()); i++) {
			FDSRenderRecord rec = FDS6Const.newRenderRecord("DEVC");
			rec.setValue("ID", i == 0 ? d_ids.get(sampler) : d_names.generateName("DEVC", sampler.getName()));
			rec.setValue("QUANTITY", d_quantities.getFDSName(Quantity.DENSITY));
			rec.setValue("SPEC_ID", "SOOT");
			renderPoint(rec, sampler.getLocation());
			if (!lines.isEmpty()) {
				rec.setValue("DEVC_ID", getID(aspirators.get(i)));
				rec.setValue("FLOWRATE", lines.get(i).d_flowrate);
				rec.setValue("DELAY", lines.get(i).d_delay);
			}
			rr.render(rec, sampler);
		}
	}

	/**
	 * Writes a simulation control (a CTRL of its function, with the ID of its activator) or a dry pipe (a CTRL that
	 * turns on when any of its sprinklers activates and a TIME_DELAY CTRL on it, of the pipe's delay).
	 */
	private void writeCtrl(IFDSRecordRenderer rr, IDevice dev) {
		FDSRenderRecord rec = FDS6Const.newRenderRecord("CTRL");
		rec.setValue("ID", d_names.generateName("DEVC", dev.getName()));
		if (dev instanceof DryPipe) {
			rec.setValue("FUNCTION_TYPE", "TIME_DELAY");
			List<String> ids = new ArrayList<String>();
			for (Sprinkler s : ((PyroMod) dev.getDomain()).getDevices().flatten(Sprinkler.class))
				if (s.getDryPipe() == dev)
					ids.add(getID(s));
			if (!ids.isEmpty()) {
				FDSRenderRecord any = FDS6Const.newRenderRecord("CTRL");
				String anyID = d_names.generateName("DEVC", dev.getName() + "-ANY");
				any.setValue("ID", anyID);
				any.setValue("FUNCTION_TYPE", "ANY");
				any.setValue("INPUT_ID", ids);
				rr.render(any, dev);
				rec.setValue("INPUT_ID", anyID);
			}
			rec.setValue("DELAY", ((DryPipe) dev).getDelay());
		} else {
			rec.setValue("FUNCTION_TYPE", ((ASimCtrlDevice) dev).getFunctionType());
			rec.setValue("INPUT_ID", inputID((ASimCtrlDevice) dev));
		}
		rr.render(rec, dev);
	}

	/** @return the models whose values the PROP of a detector holds (the detector itself if it has them). */
	private static List<?> models(ADetector det) {
		if (det instanceof HeatDetector)
			return Arrays.asList(((HeatDetector) det).getModel());
		if (det instanceof SprinklerLink)
			return Arrays.asList(((SprinklerLink) det).getModel());
		if (det instanceof Sprinkler && ((Sprinkler) det).getSprayModel() != null)
			return Arrays.asList(((Sprinkler) det).getSprayModel(), ((Sprinkler) det).getLinkModel());
		if (det instanceof Sprinkler)
			return Arrays.asList(((Sprinkler) det).getLinkModel());
		return Arrays.asList(det);
	}

	/** @return the ID of the PROP of the models, named after them; it is written by {@link #writeProp}. */
	private String propID(List<?> models) {
		String id = d_props.get(models);
		if (id == null) {
			StringBuilder name = new StringBuilder();
			for (Object m : models)
				name.append(name.length() == 0 ? "" : "_").append(((INamed) m).getName());
			d_props.put(models, id = d_names.generateName("PROP", name.toString()));
			d_propsToWrite.add(models);
		}
		return id;
	}

	/** Writes the PROP of the models, if it is not written yet. */
	private void writeProp(IFDSRecordRenderer rr, List<?> models) {
		if (!d_propsToWrite.remove(models))
			return;
		FDSRenderRecord rec = FDS6Const.newRenderRecord("PROP");
		rec.setValue("ID", d_props.get(models));
		for (Object m : models) {
			if (m instanceof HeatLinkModel) {
				rec.setValue("QUANTITY", d_quantities.getFDSName(Quantity.LINK_TEMPERATURE));
				rec.setValue("RTI", ((HeatLinkModel) m).getRTI());
				rec.setValue("ACTIVATION_TEMPERATURE", ((HeatLinkModel) m).getActivationTemp());
			} else if (m instanceof SprinklerLinkModel) {
				rec.setValue("QUANTITY", d_quantities.getFDSName(Quantity.SPRINKLER_LINK_TEMPERATURE));
				rec.setValue("RTI", ((SprinklerLinkModel) m).getRTI());
				rec.setValue("C_FACTOR", ((SprinklerLinkModel) m).getCFactor());
				rec.setValue("ACTIVATION_TEMPERATURE", ((SprinklerLinkModel) m).getActivationTemp());
			} else if (m instanceof SmokeDetector) {
				rec.setValue("QUANTITY", d_quantities.getFDSName(Quantity.CHAMBER_OBSCURATION));
				rec.setValue("LENGTH", ((SmokeDetector) m).getLength());
				rec.setValue("ACTIVATION_OBSCURATION", ((SmokeDetector) m).getActivationObscuration());
			} else if (m instanceof CableFailDetector) {
				CableFailDetector.CableInfo c = ((CableFailDetector) m).getCableInfo();
				rec.setValue("QUANTITY", d_quantities.getFDSName(Quantity.CABLE_TEMPERATURE));
				rec.setValue("CABLE_MASS_PER_LENGTH", c.massPerLength);
				rec.setValue("CABLE_DIAMETER", c.diameter);
				rec.setValue("CABLE_JACKET_THICKNESS", c.jacketThickness);
				rec.setValue("CABLE_FAILURE_TEMPERATURE", c.failureTemp);
			} else if (m instanceof SprayModel) {
				SprayModel s = (SprayModel) m;
				if (s.getParticle() != null)
					rec.setValue("PART_ID", s.getParticle().getName());
				rec.setValue("K_FACTOR", s.getKFactor());
				rec.setValue("OPERATING_PRESSURE", s.getOperatingPressure());
				rec.setValue("PARTICLE_VELOCITY", s.getParticleVelocity());
				rec.setValue("SPRAY_ANGLE", s.getSprayAngle());
			}
		}
		rr.render(rec, null);
	}
}
