/*
 * Turns a 2012-format model into objects of the current model, either filling a whole target model
 * (fromLegacy) or producing one detached object (convert). Every legacy object goes through
 * convert, which chooses a per-kind builder by runtime type. The object builders record their
 * results in d_done by identity, so an object reached again through a reference yields the same
 * current instance. Legacy values that convert themselves are resolved through d_dict, which
 * checks d_done, then the target's predefined surfaces, then an outer dictionary. Anything with no
 * current form comes back as null and, when a report is present, becomes a warning.
 */
package eltabex.io.eltabexV5V6;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import eltabex.Intl;
import eltabex.PyroMod;
import eltabex.legacy_2012_1.ILegacy_2012_1;
import eltabex.legacy_2012_1.LegacyDictionary_2012_1;
import eltabex.legacy_2012_1.domain.Composite;
import eltabex.legacy_2012_1.domain.ExSpec;
import eltabex.legacy_2012_1.domain.Floor;
import eltabex.legacy_2012_1.domain.Grid;
import eltabex.legacy_2012_1.domain.IPyroObject;
import eltabex.legacy_2012_1.domain.boundcond.surf.Surface;
import eltabex.legacy_2012_1.domain.devices.AlarmInfo;
import eltabex.legacy_2012_1.domain.devices.measurers.LayerMeasurer;
import eltabex.legacy_2012_1.domain.devices.measurers.MeasureOutInfo;
import eltabex.legacy_2012_1.domain.geom.AFDSObject;
import eltabex.legacy_2012_1.domain.geom.Hole;
import eltabex.legacy_2012_1.domain.geom.ModelComposite;
import eltabex.legacy_2012_1.domain.geom.Obstruction;
import eltabex.legacy_2012_1.domain.geom.PartCloud;
import eltabex.legacy_2012_1.domain.geom.Vent;
import eltabex.legacy_2012_1.domain.hvac.HvacAircoil;
import eltabex.legacy_2012_1.domain.hvac.HvacComponent;
import eltabex.legacy_2012_1.domain.hvac.HvacDuct;
import eltabex.legacy_2012_1.domain.hvac.HvacFan;
import eltabex.legacy_2012_1.domain.hvac.HvacFilter;
import eltabex.legacy_2012_1.domain.hvac.HvacNode;
import eltabex.legacy_2012_1.domain.output.AMsrStat;
import eltabex.legacy_2012_1.domain.output.SolidMsrStat;
import eltabex.legacy_2012_1.domain.output.StatGeom;
import eltabex.legacy_2012_1.domain.quantity.Quantity;
import eltabex.legacy_2012_1.domain.signals.IInPin;
import eltabex.legacy_2012_1.domain.signals.IOutPin;
import eltabex.legacy_2012_1.thunderheadeng.geometry.objs.IGeom;
import eltabex.legacy_2012_1.thunderheadeng.geometry.objs.IPolygon;
import eltabex.legacy_2012_1.thunderheadeng.geometry.objs.IPrimitive;

import thunderheadeng.util.Warning;
import thunderheadeng.util.WarningReport;

/**
 * Converts a model of the 2012 version (eltabex.legacy_2012_1.PyroMod, read from a model file of that version) into
 * the current model: its meshes, species, particles, surfaces, geometry tree, HVAC network, layer devices and
 * statistics, with the references among them; what the current model cannot hold is reported as a warning.
 */
public class ConvertModel {
	/**
	 * Model that converted objects are added to; null in single-object mode, which also turns off
	 * the predefined-surface lookup in d_dict.
	 */
	private final PyroMod d_target;
	/**
	 * Null in single-object mode, so warn then drops every problem.
	 */
	private final WarningReport<? super Warning> d_report;
	/** The objects converted so far (also those that convert themselves, through the dictionary). */
	private final Map<Object, Object> d_done = new IdentityHashMap<Object, Object>();
	/** The dictionary the values that convert themselves are looked up in, or null for this one's own. */
	private final LegacyDictionary_2012_1 d_outer;
	/**
	 * Lookup order: an object already converted here, then a predefined surface's counterpart in
	 * the target, then the outer dictionary, else the base dictionary's own conversion.
	 */
	private final LegacyDictionary_2012_1 d_dict = new LegacyDictionary_2012_1() {
		@Override
		public Object get(ILegacy_2012_1 val) {
			Object c = d_done.get(val);
			// A null value yields whatever d_done holds for the null key instead of reaching the
			// outer dictionary.
			if (c != null || val == null)
				return c;
			// Predefined surfaces are never added by convertModel, so references to them resolve
			// to the target's own predefined surface of the same kind.
			if (val instanceof Surface && ((Surface) val).getPredef() != null && d_target != null)
				return d_target.getSurfaceMgr().get(((Surface) val).getPredef().toCurrent());
			return d_outer != null ? d_outer.get(val) : super.get(val);
		}
	};

	/**
	 * The two static entries pick the mode: a target with a report and no outer dictionary, or
	 * only an outer dictionary.
	 */
	private ConvertModel(PyroMod target, WarningReport<? super Warning> report, LegacyDictionary_2012_1 outer) {
		d_target = target;
		d_report = report;
		d_outer = outer;
	}

	/** Adds the contents of the 2012 model to the current model. */
	public static void fromLegacy(PyroMod target, eltabex.legacy_2012_1.PyroMod old, WarningReport<? super Warning> report) {
		// No outer dictionary, so self-converting values fall back to the base
		// LegacyDictionary_2012_1 behaviour.
		new ConvertModel(target, report, null).convertModel(old);
	}

	/**
	 * @return the object converted to the current model (not added to it), or null if it has no current form. The
	 *         values it refers to (surfaces...) are those dict converts them to.
	 */
	public static eltabex.domain.IPyroObject convert(IPyroObject obj, LegacyDictionary_2012_1 dict) {
		// Nothing is added to a model and no warnings are kept; references inside obj are resolved
		// through dict.
		return (eltabex.domain.IPyroObject) new ConvertModel(null, null, dict).convert(obj);
	}

	private void warn(String problem, String action) {
		if (d_report != null)
			d_report.addWarning(new Warning(problem, action));
	}

	private void convertModel(eltabex.legacy_2012_1.PyroMod old) {
		// Updates stay paused for the whole bulk add; the finally block resumes them even if a
		// conversion throws.
		d_target.pauseUpdates();
		try {
			for (Grid g : old.getGridManager().flatten())
				d_target.getGridManager().add((eltabex.domain.Grid) convert(g));
			for (ExSpec s : old.getExSpecList().flatten()) {
				// Every species is converted, but only those that are neither predefined nor
				// mixture-fraction-only are added to the target list.
				eltabex.domain.ExSpec spec = (eltabex.domain.ExSpec) convert(s);
				if (!spec.isPredefined() && !spec.isMixFracOnly())
					d_target.getExSpecList().add(spec);
			}
			for (IPyroObject p : old.getPartList().flatten())
				d_target.getPartList().add((eltabex.domain.IPyroObject) convert(p));
			// Only user-defined surfaces are copied; references to predefined ones are mapped by
			// d_dict.
			for (Surface s : old.getSurfaceMgr().flatten())
				if (s.getPredef() == null)
					d_target.getSurfaceMgr().add((eltabex.domain.IPyroObject) convert(s));
			// The kind label goes into the warning for members that have no current form.
			for (IPyroObject o : old.getDevices().getMembers())
				addConverted(d_target.getDevices(), o, Intl.intl("Device"));
			for (IPyroObject o : old.getObstructions().getMembers())
				addConverted(d_target.getObstructions(), o, Intl.intl("Object"));
			for (IPyroObject o : old.getHvacList().getMembers())
				addConverted(d_target.getHvacList(), o, Intl.intl("HVAC"));
			for (IPyroObject o : old.getStatistics().getMembers())
				addConverted(d_target.getStatistics(), o, Intl.intl("Statistic"));
			List<Floor> floors = old.getFloors().getMembers();
			// Warns for two or more floors, or for a single floor with a background image; a lone
			// floor without an image is dropped silently.
			if (floors.size() > 1 || (floors.size() == 1 && floors.get(0).getBgImage() != null))
				warn(Intl.intl("Floors"), Intl.intl("The current version has no floors; they were not kept."));
			String recs = old.getUnprocessedRecords();
			// Appended to the target's existing unprocessed records rather than replacing them.
			if (recs != null && !recs.isEmpty())
				d_target.setUnprocessedRecords(d_target.getUnprocessedRecords() + recs);
			d_target.setRastProps(old.getRastOptions().toCurrent());
		} finally {
			d_target.resumeUpdates();
		}
	}

	/**
	 * Adds the converted object to list, or reports it with its kind and string form when convert
	 * gives no current model object.
	 */
	private void addConverted(eltabex.domain.Composite<?> list, IPyroObject o, String kind) {
		Object c = convert(o);
		if (c instanceof eltabex.domain.IPyroObject)
			list.add((eltabex.domain.IPyroObject) c);
		else
			warn(String.format(Intl.intl("%1$s: %2$s"), kind, o), Intl.intl("Not kept: the current version has no such object."));
	}

	/** @return the current form of a 2012 object or value (lists and arrays element by element), or null. */
	private Object convert(Object o) {
		// Check order matters: d_done comes first so shared objects stay shared, and plain values
		// that match no case are returned unchanged (colours, numbers, strings), while unhandled
		// legacy model objects become null.
		if (o == null)
			return null;
		Object done = d_done.get(o);
		if (done != null)
			return done;
		// Each call builds a fresh list, so a list reached twice is converted twice; members with
		// no current form appear as null entries.
		if (o instanceof Collection) {
			List<Object> l = new ArrayList<Object>();
			for (Object e : (Collection<?>) o)
				l.add(convert(e));
			return l;
		}
		if (o instanceof eltabex.legacy_2012_1.domain.quantity.IQuantity)
			return Quantity.toCurrent((eltabex.legacy_2012_1.domain.quantity.IQuantity) o, d_dict);
		if (o instanceof ILegacy_2012_1)
			return d_dict.get((ILegacy_2012_1) o);
		// The group is registered before its members are converted, so a member that leads back to
		// the group gets this same group rather than recursing without end.
		if (o instanceof ModelComposite) {
			eltabex.domain.geom.ModelComposite group = new eltabex.domain.geom.ModelComposite(((ModelComposite) o).getName());
			d_done.put(o, group);
			for (IPyroObject m : ((ModelComposite) o).getMembers())
				addConverted(group, m, Intl.intl("Object"));
			return group;
		}
		if (o instanceof AFDSObject)
			return convertFDSObject((AFDSObject) o);
		if (o instanceof HvacComponent)
			return convertHvac((HvacComponent) o);
		if (o instanceof LayerMeasurer)
			return convertLayer((LayerMeasurer) o);
		if (o instanceof AMsrStat)
			return convertStat((AMsrStat) o);
		if (o instanceof StatGeom.GridGeom)
			return new eltabex.domain.output.StatGeom.GridGeom((eltabex.domain.Grid) convert(((StatGeom.GridGeom) o).grid));
		// Legacy model objects of any other kind have no current form.
		return o instanceof IPyroObject ? null : o;
	}

	private thunderheadeng.geometry.objs.IGeom geom(IGeom g) {
		return (thunderheadeng.geometry.objs.IGeom) convert(g);
	}

	/**
	 * Each branch builds the current object; kinds not listed return null, which addConverted
	 * reports.
	 */
	private eltabex.domain.IPyroObject convertFDSObject(AFDSObject o) {
		eltabex.domain.geom.AFDSObject c;
		if (o instanceof Obstruction) {
			Obstruction ob = (Obstruction) o;
			// Face counts come from the legacy geometry and are used to spread per-face surfaces
			// and colours over the faces the current geometry has.
			int[] counts = faceCounts(ob.getGeom());
			eltabex.domain.geom.Obstruction co = new eltabex.domain.geom.Obstruction(o.getName(), geom(ob.getGeom()),
					expand(surfaces(ob.getSurfaces()), counts, eltabex.domain.boundcond.surf.Surface.class));
			co.setOptions(ob.getSetOptions(), true);
			co.setBulkDensity(ob.getBulkDensity() == null ? null : ob.getBulkDensity().fromLegacy(d_dict));
			if (ob.getTextureOrigin() != null)
				co.setTextureOrigin(ob.getTextureOrigin().fromLegacy(d_dict));
			co.setColors(expand(o.getColors(), counts, Color.class));
			c = co;
		} else if (o instanceof Hole) {
			c = new eltabex.domain.geom.Hole(o.getName(), geom(o.getGeom()));
			c.setColors(o.getColors());
		} else if (o instanceof Vent) {
			Vent v = (Vent) o;
			eltabex.domain.geom.Vent cv = new eltabex.domain.geom.Vent(o.getName(),
					(eltabex.domain.boundcond.surf.Surface) convert(v.getSurface()), v.getGeom().fromLegacy(d_dict));
			// The vent geometry is rebuilt with its normal and fire spread only when at least one
			// of them is set; otherwise the plain converted geometry from the constructor stands.
			if (v.getNormal() != null || v.getFireSpread() != null)
				cv.setGeom(new eltabex.domain.geom.Vent.VentGeom(v.getGeom().fromLegacy(d_dict), v.getNormal(),
						v.getFireSpread() == null ? null : v.getFireSpread().fromLegacy(d_dict), null), true);
			if (v.getTextureOrigin() != null)
				cv.setTextureOrigin(v.getTextureOrigin().fromLegacy(d_dict));
			cv.setColors(o.getColors());
			c = cv;
		} else if (o instanceof PartCloud) {
			PartCloud p = (PartCloud) o;
			eltabex.domain.geom.PartCloud cp = new eltabex.domain.geom.PartCloud(o.getName(),
					(eltabex.domain.particle.Particle) convert(p.getParticle()), p.getGeom().fromLegacy(d_dict));
			// Only the two insertion kinds shown are carried over; any other leaves the current
			// default in place.
			if (p.getInsertion() instanceof PartCloud.InsertOnce)
				cp.setInsertion(new eltabex.domain.geom.PartCloud.InsertOnce(
						((PartCloud.InsertOnce) p.getInsertion()).massPerVolume.fromLegacy(d_dict)));
			else if (p.getInsertion() instanceof PartCloud.InsertPeriodically) {
				PartCloud.InsertPeriodically ins = (PartCloud.InsertPeriodically) p.getInsertion();
				cp.setInsertion(new eltabex.domain.geom.PartCloud.InsertPeriodically(ins.dt.fromLegacy(d_dict),
						ins.massPerTime.fromLegacy(d_dict)));
			}
			// Only a constant droplet count is carried over.
			if (p.getInitDrops() instanceof PartCloud.ConstDropletCount)
				cp.setInitDrops(new eltabex.domain.geom.PartCloud.ConstDropletCount(
						((PartCloud.ConstDropletCount) p.getInitDrops()).count));
			cp.setColors(o.getColors());
			c = cp;
		} else
			return null;
		// Registered before the evacuation mesh and input pin are converted, so a signal source
		// whose own inputs lead back to this object resolves to c.
		d_done.put(o, c);
		c.setEvac(eltabex.domain.geom.EvacProps.get(o.getEvac().evacuation,
				(eltabex.domain.Grid) convert(o.getEvac().mesh)));
		c.setVisible(o.isVisible());
		c.setEnabled(o.isEnabled());
		connect(o.getInputPin(), c.getInputPin());
		return c;
	}

	/** Connects the current input pin to the converted sources' output pins of the same names. */
	private void connect(IInPin from, eltabex.domain.signals.IInPin to) {
		// For each legacy connection, converts its source and connects to the first output pin of
		// the same name; a source with no current form, or no such pin, gives a warning instead.
		for (IOutPin p : from.getConnections()) {
			Object src = convert(p.getSource());
			boolean found = false;
			if (src instanceof eltabex.domain.signals.ISignalSource)
				for (eltabex.domain.signals.IOutPin q : ((eltabex.domain.signals.ISignalSource) src).getOutputPins())
					if (q.getName().equals(p.getName()) && !found) {
						to.connect(q);
						found = true;
					}
			if (!found)
				warn(String.format(Intl.intl("Control of %1$s"), to.getOwner()),
						String.format(Intl.intl("The signal %1$s was not found; not connected."), p.getName()));
		}
	}

	/**
	 * Converts element by element, keeping positions, so index i still matches face i before
	 * expand.
	 */
	private eltabex.domain.boundcond.surf.Surface[] surfaces(Surface[] s) {
		eltabex.domain.boundcond.surf.Surface[] r = new eltabex.domain.boundcond.surf.Surface[s.length];
		for (int i = 0; i < s.length; i++)
			r[i] = (eltabex.domain.boundcond.surf.Surface) convert(s[i]);
		return r;
	}

	/** @return the number of faces each face of the 2012 geometry becomes (its triangles if it becomes one mesh). */
	private static int[] faceCounts(IGeom g) {
		// Lists the legacy geometry's faces; the geometry is also converted without a dictionary
		// only to test whether it becomes a Mesh.
		List<IPrimitive> faces = eltabex.legacy_2012_1.thunderheadeng.geometry.objs.GeomUtil.explodeToTypes(g, 1);
		boolean mesh = g.fromLegacy(null) instanceof thunderheadeng.geometry.objs.Mesh;
		int[] n = new int[faces.size()];
		// On a mesh target a polygon face counts as its triangles, e.g. a triangulation with 6
		// indices gives 2; other faces count the primitives of their converted form.
		for (int i = 0; i < n.length; i++)
			n[i] = mesh && faces.get(i) instanceof IPolygon ? ((IPolygon) faces.get(i)).triangulate(0).indices.length / 3
					: ((thunderheadeng.geometry.objs.IGeom) faces.get(i).fromLegacy(null)).getNumPrims(1);
		return n;
	}

	/** @return per-face values repeated for the faces each face became (a single value is kept as it is). */
	private static <T> T[] expand(T[] values, int[] counts, Class<T> cls) {
		// Values whose count differs from the face count (such as one value for every face) are
		// returned as they are.
		if (values.length != counts.length)
			return values;
		// Example: values [A, B] with counts [2, 1] give [A, A, B].
		List<T> r = new ArrayList<T>();
		for (int i = 0; i < values.length; i++)
			for (int k = 0; k < counts[i]; k++)
				r.add(values[i]);
		// The zero-length copy supplies the runtime element type, so the result is a T[] of the
		// same type as values.
		return r.toArray(Arrays.copyOf(values, 0));
	}

	/** The current HVAC parts keep the 2012 property map: the properties of the same kind of value are copied. */
	private eltabex.domain.IPyroObject convertHvac(HvacComponent o) {
		// The current class is chosen from the legacy type; other components give null.
		eltabex.domain.hvac.HvacComponent c;
		if (o instanceof HvacDuct)
			c = new eltabex.domain.hvac.HvacDuct(o.getName());
		else if (o instanceof HvacNode)
			c = new eltabex.domain.hvac.HvacNode(o.getName());
		else if (o instanceof HvacFan)
			c = new eltabex.domain.hvac.HvacFan(o.getName());
		else if (o instanceof HvacFilter)
			c = new eltabex.domain.hvac.HvacFilter(o.getName());
		else if (o instanceof HvacAircoil)
			c = new eltabex.domain.hvac.HvacAircoil(o.getName());
		else
			return null;
		// Registered before the properties are converted, so properties that refer back to this
		// component get the same object.
		d_done.put(o, c);
		for (Map.Entry<String, Object> e : o.getProps().entrySet()) {
			Object v = convert(e.getValue()), def = c.getProp(e.getKey());
			// A property is set only when the current default is null, the new value is null, the
			// value fits the default's class, or both are lists; otherwise the default stays, e.g.
			// a String value for a Double default is dropped without a warning.
			if (def == null || v == null || def.getClass().isInstance(v) || def instanceof List && v instanceof List)
				c.setProp(e.getKey(), v);
		}
		// The fan's tau function is set separately from the property map.
		if (o instanceof HvacFan)
			((eltabex.domain.hvac.HvacFan) c).setTauFunc(((HvacFan) o).d_tauFunc.fromLegacy(d_dict));
		c.setEnabled(o.isEnabled());
		return c;
	}

	private eltabex.domain.IPyroObject convertLayer(LayerMeasurer o) {
		eltabex.domain.devices.measurers.LayerMeasurer c = new eltabex.domain.devices.measurers.LayerMeasurer(
				o.getName(), o.measureHeight(), o.measureUpperTemp(), o.measureLowerTemp(),
				ConvertUtil.c(o.getBeam()));
		// Registered before the alarms are copied, like the other builders.
		d_done.put(o, c);
		// Each of the three measured outputs keeps its own alarm.
		alarm(o.getHeightInfo(), c.getHeightInfo());
		alarm(o.getLowerTempInfo(), c.getLowerTempInfo());
		alarm(o.getUpperTempInfo(), c.getUpperTempInfo());
		c.setVisible(o.isVisible());
		c.setEnabled(o.isEnabled());
		return c;
	}

	private void alarm(MeasureOutInfo from, eltabex.domain.devices.measurers.MeasureOutInfo to) {
		AlarmInfo a = from.getAlarmInfo();
		// Without legacy alarm info the current output keeps its default; otherwise the setpoint
		// is converted and the trip flags are copied.
		if (a != null)
			to.setAlarmInfo(new eltabex.domain.devices.AlarmInfo(a.setpoint.fromLegacy(d_dict), a.tripFlags));
	}

	private eltabex.domain.IPyroObject convertStat(AMsrStat o) {
		// Quantity and geometry are converted before the statistic is registered.
		eltabex.domain.quantity.IQuantity q = (eltabex.domain.quantity.IQuantity) convert(o.getQuantity());
		thunderheadeng.geometry.objs.IGeom g = (thunderheadeng.geometry.objs.IGeom) convert(o.getGeom());
		eltabex.domain.output.AMsrStat c;
		// Solid statistics also carry their surfaces; any other statistic kind becomes a gas
		// statistic.
		if (o instanceof SolidMsrStat) {
			List<eltabex.domain.boundcond.surf.Surface> surfs = new ArrayList<eltabex.domain.boundcond.surf.Surface>();
			for (Surface s : ((SolidMsrStat) o).getSurfaces())
				surfs.add((eltabex.domain.boundcond.surf.Surface) convert(s));
			c = new eltabex.domain.output.SolidMsrStat(o.getName(), q, g, surfs, o.getStats());
		} else
			c = new eltabex.domain.output.GasMsrStat(o.getName(), q, g, o.getStats());
		d_done.put(o, c);
		c.setVisible(o.isVisible());
		c.setEnabled(o.isEnabled());
		return c;
	}
}
