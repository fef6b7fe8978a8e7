package eltabex.io.eltabexV4V5;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.vecmath.Point3d;

import org.jscience.physics.units.SI;

import eltabex.Intl;
import eltabex.io.eltabexV5V6.ConvertModel;
import eltabex.legacy_2006_2.FdsSISystem;
import eltabex.legacy_2006_2.UnitSystem;
import eltabex.legacy_2006_2.domain.AbstractFace;
import eltabex.legacy_2006_2.domain.Block;
import eltabex.legacy_2006_2.domain.ElementList;
import eltabex.legacy_2006_2.domain.FDSComposite;
import eltabex.legacy_2006_2.domain.FDSObject;
import eltabex.legacy_2006_2.domain.Grid;
import eltabex.legacy_2006_2.domain.Material;
import eltabex.legacy_2006_2.domain.PartRecord;
import eltabex.legacy_2006_2.domain.Ramp;
import eltabex.legacy_2006_2.domain.Vent;
import eltabex.legacy_2006_2.geom.Geometry;
import eltabex.legacy_2006_2.geom.Prism;
import eltabex.legacy_2012_1.domain.Composite;
import eltabex.legacy_2012_1.domain.IHeatBasedValue;
import eltabex.legacy_2012_1.domain.IPyroObject;
import eltabex.legacy_2012_1.domain.TimeFunction;
import eltabex.legacy_2012_1.domain.boundcond.mat.ThermalProps;
import eltabex.legacy_2012_1.domain.boundcond.surf.Backing;
import eltabex.legacy_2012_1.domain.boundcond.surf.ISurfDesc;
import eltabex.legacy_2012_1.domain.boundcond.surf.ParticleInjection;
import eltabex.legacy_2012_1.domain.boundcond.surf.Surface;
import eltabex.legacy_2012_1.domain.geom.ModelComposite;
import eltabex.legacy_2012_1.domain.geom.Obstruction;
import eltabex.legacy_2012_1.domain.particle.Particle;
import eltabex.legacy_2012_1.domain.ramp.RampInputs;
import eltabex.legacy_2012_1.thunderheadeng.geometry.objs.AABoxGeom;
import eltabex.legacy_2012_1.thunderheadeng.geometry.objs.AARectangle;
import eltabex.legacy_2012_1.thunderheadeng.geometry.objs.IGeom;
import eltabex.legacy_2012_1.thunderheadeng.geometry.objs.Mesh;
import eltabex.legacy_2012_1.thunderheadeng.geometry.objs.Polygon;
import eltabex.legacy_2012_1.thunderheadeng.units.UnitDouble;
import eltabex.legacy_2012_1.thunderheadeng.units.UnitPoint3D;

import thunderheadeng.util.Warning;
import thunderheadeng.util.WarningReport;

/**
 * Converts a model of the 2006 version to the current model, through the 2012 model: the grids, the materials (as
 * surfaces, by CvtSolid), the particle classes and the geometry tree (blocks, vents and groups) become their 2012
 * forms, which ConvertModel converts. Also the helpers CvtSolid uses to read the values of 2006 materials.
 */
public class Convert {
	/** The value of the 2006 material, with its thermal thickness. */
	public static class ThermalThickness {
		public final UnitDouble d_thickness;
		public final ThermalProps d_thermalProps;

		public ThermalThickness(UnitDouble thickness, ThermalProps thermalProps) {
			d_thickness = thickness;
			d_thermalProps = thermalProps;
		}
	}

	/** Converts the 2006 model old into cur, reporting what could not be converted to report. */
	public static void fromLegacy(eltabex.PyroMod cur, eltabex.legacy_2006_2.PyroMod old,
			WarningReport<? super Warning> report) {
		eltabex.legacy_2012_1.PyroMod mid = new eltabex.legacy_2012_1.PyroMod();
		new Convert(old, mid, report).convert();
		ConvertModel.fromLegacy(cur, mid, report);
	}

	private final eltabex.legacy_2006_2.PyroMod d_old;
	private final eltabex.legacy_2012_1.PyroMod d_mid;
	private final WarningReport<? super Warning> d_report;
	/** The surfaces of the materials, by name (faces may hold copies of the list's materials). */
	private final Map<String, Surface> d_surfaces = new HashMap<String, Surface>();
	private final Map<String, Particle> d_particles = new HashMap<String, Particle>();

	private Convert(eltabex.legacy_2006_2.PyroMod old, eltabex.legacy_2012_1.PyroMod mid,
			WarningReport<? super Warning> report) {
		d_old = old;
		d_mid = mid;
		d_report = report;
	}

	private void convert() {
		for (Grid g : d_old.getGrids()) {
			int[] n = g.getCells();
			d_mid.getGridManager().add(new eltabex.legacy_2012_1.domain.Grid(g.getName(), point(g.getMinPoint()),
					point(g.getMaxPoint()), n[0], n[1], n[2]));
		}
		for (PartRecord p : d_old.getPartList()) {
			Particle c = new Particle(p.getID(), p.isMassless(), 1);
			d_particles.put(p.getID(), c);
			d_mid.getPartList().add(c);
		}
		for (Material m : d_old.getMaterials())
			surface(m);
		Composite root = d_mid.getObstructions();
		for (FDSObject o : d_old.getObstructions()) {
			IPyroObject c = object(o);
			if (c != null)
				root.add(c);
		}
		warnNotConverted(d_old.getSprinklers().size(), Intl.intl("Sprinklers"));
		warnNotConverted(d_old.getHeatDetectors(), Intl.intl("Heat detectors"));
		warnNotConverted(d_old.getSlcfList(), Intl.intl("Slices"));
		warnNotConverted(d_old.getThcpList(), Intl.intl("Thermocouples"));
		warnNotConverted(d_old.getBNDFList(), Intl.intl("Boundary quantities"));
		warnNotConverted(d_old.getIsofList(), Intl.intl("Isosurfaces"));
		warnNotConverted(d_old.getPL3DManager().getPL3DRecord().isEnabled() ? 1 : 0, Intl.intl("Plot3D output"));
	}

	private void warnNotConverted(ElementList<?> list, String what) {
		warnNotConverted(list.getElements().size(), what);
	}

	private void warnNotConverted(int n, String what) {
		if (n > 0)
			d_report.addWarning(new Warning(what, String.format(
					Intl.intl("%d of them were not converted: set them again in the current version."), n)));
	}

	private static UnitPoint3D point(eltabex.legacy_2006_2.UnitPoint3D p) {
		return new UnitPoint3D(p.getPoint3dValue(SI.METER), SI.METER);
	}

	/**
	 * @return the surface of the material: the predefined materials become the 2012 model's predefined surfaces, the
	 *         others go through CvtSolid.
	 */
	private Surface surface(Material m) {
		Surface s = d_surfaces.get(m.getName());
		if (s == null)
			d_surfaces.put(m.getName(), s = m.isPredefined() ? d_mid.getSurfaceMgr().get(m.getName()) : newSurface(m));
		return s;
	}

	private Surface newSurface(Material m) {
		ParticleInjection parts = null;
		if (getB(m, "PARTICLES", false) || m.isDefined("PART_ID"))
			parts = new ParticleInjection(d_particles.get(m.getValue("PART_ID")), (int) getD(m, "NPPC", 1), null,
					null);
		ISurfDesc desc;
		String phase = (String) m.getValue("PHASE");
		if ("CHARRING".equalsIgnoreCase(phase))
			desc = CvtSolid.getDescCharringFuel(m, d_mid.getMaterials(), parts, d_report);
		else if ("THERMOPLASTIC".equalsIgnoreCase(phase))
			desc = CvtSolid.getDescThermoplastic(m, d_mid.getMaterials(), parts, true, d_report);
		else if (m.isDefined("HRRPUA"))
			desc = CvtSolid.getDescForcedHRR(m, d_mid.getMaterials(), parts, true, d_report);
		else if (m.isDefined("TMPWAL") || m.isDefined("HEAT_FLUX"))
			desc = CvtSolid.getDescHeater(m, parts, d_report);
		else
			desc = CvtSolid.getDescNonFlammable(m, d_mid.getMaterials(), parts, true, d_report);
		Surface s = new Surface(m.getName(), m.getColor(), null, desc);
		eltabex.legacy_2012_1.domain.managers.Util.autoRename(d_mid.getSurfaceMgr(), s);
		d_mid.getSurfaceMgr().add(s);
		return s;
	}

	/**
	 * @return the 2012 form of a group, block or vent (null, with a warning, for others). An axis-aligned block is a
	 *         box; another one the closed mesh of its faces' triangles. Its corners are read from the bottom (z min)
	 *         and top (z max) faces, as Prism orders them.
	 */
	private IPyroObject object(FDSObject o) {
		if (o instanceof FDSComposite) {
			ModelComposite c = new ModelComposite(o.getName());
			for (FDSObject m : (FDSComposite) o) {
				IPyroObject cm = object(m);
				if (cm != null)
					c.add(cm);
			}
			return c;
		}
		if (o instanceof Block) {
			Block b = (Block) o;
			Geometry g = new Geometry();
			for (java.util.Iterator<AbstractFace> f = b.getFaceIterator(); f.hasNext();)
				f.next().getGeometry(g);
			Point3d[] lo = g.getPrimitives().get(4).getPoints(), hi = g.getPrimitives().get(5).getPoints();
			List<Surface> surfs = new ArrayList<Surface>();
			IGeom geom;
			if (new Prism(new Point3d[] { lo[0], lo[3], lo[2], lo[1], hi[0], hi[1], hi[2], hi[3] }).isAxisAligned()) {
				geom = new AABoxGeom(lo[0], hi[2], 0);
				for (int i = 0; i < b.getNumFaces(); i++)
					surfs.add(surface(b.getMaterial(i)));
			} else {
				List<Polygon> faces = new ArrayList<Polygon>();
				for (int i = 0; i < b.getNumFaces(); i++) {
					faces.add(new Polygon(g.getPrimitives().get(i).getPoints()));
					for (int t = faces.get(i).triangulate(0).indices.length / 3; t > 0; t--)
						surfs.add(surface(b.getMaterial(i)));
				}
				geom = Mesh.join(faces);
			}
			return hidden(new Obstruction(b.getName(), geom, surfs.toArray(new Surface[surfs.size()])), o);
		}
		if (o instanceof Vent) {
			Vent v = (Vent) o;
			return hidden(new eltabex.legacy_2012_1.domain.geom.Vent(v.getName(), surface(v.getMaterial()),
					AARectangle.construct(v.getMin(), v.getMax())), o);
		}
		d_report.addWarning(new Warning(o.getName(),
				String.format(Intl.intl("A %s is not converted."), o.getTypeDescription())));
		return null;
	}

	private static IPyroObject hidden(eltabex.legacy_2012_1.domain.geom.FDSObject c, FDSObject o) {
		if (!o.isVisible())
			c.setVisible(false);
		return c;
	}

	/** @return the 2006 material's value of the field (its FDS 4 default if it was not set; null if none). */
	public static UnitDouble getUD(Material m, String field) {
		Object v = m.getValue(field);
		if (v instanceof Number)
			return new UnitDouble(((Number) v).doubleValue(),
					FdsSISystem.getInstance().getUnit(Material.getUnitType(field)));
		return (UnitDouble) v;
	}

	/** @return the 2006 material's value of the field, or def if it was not set. */
	public static UnitDouble getUD(Material m, String field, UnitDouble def) {
		return m.isDefined(field) ? getUD(m, field) : def;
	}

	/** @return the number the 2006 material's field was set to (in its own unit), or def if it was not set. */
	public static double getD(Material m, String field, double def) {
		Object v = m.getValue(field);
		if (!m.isDefined(field))
			return def;
		return v instanceof UnitDouble ? ((UnitDouble) v).getValueNoUnit() : ((Number) v).doubleValue();
	}

	public static boolean getB(Material m, String field, boolean def) {
		return m.isDefined(field) ? (Boolean) m.getValue(field) : def;
	}

	/** @return the current unit type of a 2006 unit type. */
	public static int fromLegacyUnitType(int type) {
		return UnitSystem.toCurrentType(type);
	}

	/** @return FDS 4's BACKING ('VOID', 'INSULATED' or 'EXPOSED'; VOID if null). */
	public static Backing getBacking(String backing) {
		return backing == null ? Backing.VOID : Backing.valueOf(backing.trim().toUpperCase());
	}

	/**
	 * @param considerThermalPropsHeater
	 *            true to use the thermal properties of a material that also fixes its temperature or heat flux
	 *            (TMPWAL, HEAT_FLUX), which are then not kept: reported to wr.
	 * @return the thickness (DELTA) and thermal properties (KS, C_P, DENSITY, EMISSIVITY) of the 2006 material. A
	 *         thermally thin material (C_DELTA_RHO without DELTA) is given the thickness that makes its heat
	 *         capacity per area the same.
	 */
	public static ThermalThickness getThermalProps(Material m, boolean considerThermalPropsHeater, WarningReport wr) {
		if (considerThermalPropsHeater && (m.isDefined("TMPWAL") || m.isDefined("HEAT_FLUX")))
			warn(wr, m, Intl.intl("Its fixed temperature or heat flux was not kept: its thermal properties are used."));
		return thermal(m, "KS", "C_P", "DENSITY", wr);
	}

	/** @return the thermal properties of the char of a charring 2006 material (those of the virgin material where it
	 *         gives none). */
	public static ThermalProps getThermalPropsOfChar(Material m, boolean considerThermalPropsHeater,
			WarningReport wr) {
		return thermal(m, m.isDefined("KS_CHAR") ? "KS_CHAR" : "KS", m.isDefined("C_P_CHAR") ? "C_P_CHAR" : "C_P",
				m.isDefined("DENSITY_CHAR") ? "DENSITY_CHAR" : "DENSITY", wr).d_thermalProps;
	}

	private static ThermalThickness thermal(Material m, String ks, String cp, String density, WarningReport wr) {
		IHeatBasedValue k = heatBased(m, ks, "RAMP_" + ks, wr), c = heatBased(m, cp, "RAMP_" + cp, wr);
		UnitDouble rho = getUD(m, density, null), delta = getUD(m, "DELTA", null);
		if (delta == null && m.isDefined("C_DELTA_RHO")) {
			double cv = c == null ? 1.0 : c.getValue(293.15).getValue(spec(UnitSystem.SPECIFIC_HEAT));
			if (c == null)
				c = new IHeatBasedValue.Constant(new UnitDouble(cv, spec(UnitSystem.SPECIFIC_HEAT)));
			if (rho == null)
				rho = new UnitDouble(1000, spec(UnitSystem.DENSITY));
			delta = new UnitDouble(getD(m, "C_DELTA_RHO", 0) / (cv * rho.getValue(spec(UnitSystem.DENSITY))),
					SI.METER);
			warn(wr, m, Intl.intl("Thermally thin (C_DELTA_RHO): converted to a layer of the same heat capacity."));
		}
		return new ThermalThickness(delta, new ThermalProps(k, rho, c, getD(m, "EMISSIVITY", 0.9),
				new ThermalProps().d_absorptionCoeff));
	}

	private static org.jscience.physics.units.Unit spec(int type) {
		return FdsSISystem.getInstance().getUnit(type);
	}

	/** A property given by a ramp of temperature is taken at 20 C (the 2012 model takes constants here). */
	private static IHeatBasedValue heatBased(Material m, String field, String rampField, WarningReport wr) {
		if (m.getValue(rampField) instanceof Ramp) {
			warn(wr, m, String.format(Intl.intl("%s is taken at 20 C."), rampField));
			return new IHeatBasedValue.Constant(new UnitDouble(((Ramp) m.getValue(rampField)).getValue(20),
					spec(Material.getUnitType(field))));
		}
		UnitDouble v = getUD(m, field, null);
		return v == null ? null : new IHeatBasedValue.Constant(v);
	}

	/** @return the time function of TAU_Q-like field tau (tanh if positive, t squared if negative) or ramp. */
	public static TimeFunction tfFromMaterial(Material m, String tau, String ramp) {
		if (m.getValue(ramp) instanceof Ramp) {
			Ramp r = (Ramp) m.getValue(ramp);
			double[] t = r.getT(), f = r.getF();
			List<eltabex.legacy_2012_1.domain.ramp.Ramp.Entry> e = new ArrayList<eltabex.legacy_2012_1.domain.ramp.Ramp.Entry>();
			for (int i = 0; i < t.length; i++)
				e.add(new eltabex.legacy_2012_1.domain.ramp.Ramp.Entry(new UnitDouble(t[i], SI.SECOND),
						new UnitDouble(f[i], spec(UnitSystem.UNITLESS))));
			return TimeFunction.newRamp(new eltabex.legacy_2012_1.domain.ramp.Ramp(e, RampInputs.TIME,
					fromLegacyUnitType(UnitSystem.UNITLESS)));
		}
		if (!m.isDefined(tau))
			return TimeFunction.newDefault();
		UnitDouble t = getUD(m, tau);
		if (t.getValueNoUnit() > 0)
			return TimeFunction.newTanh(t);
		if (t.getValueNoUnit() < 0)
			return TimeFunction.newTSquared(t.abs());
		return TimeFunction.newDefault();
	}

	/** Reports the fields of the list that the 2006 material sets, which the conversion does not keep. */
	public static void checkForUnusedMatFieldsFromUnused(Material m, WarningReport wr, String... unused) {
		List<String> lost = new ArrayList<String>();
		for (String f : unused)
			if (m.isDefined(f))
				lost.add(f);
		warnLost(m, wr, lost);
	}

	/** Reports the fields the 2006 material sets that are not in the list of fields the conversion keeps. */
	public static void checkForUnusedMatFieldsFromUsed(Material m, WarningReport wr, String... used) {
		Set<String> kept = new HashSet<String>(Arrays.asList(used));
		List<String> lost = new ArrayList<String>();
		for (String f : m.getDefinedFields())
			if (!kept.contains(f))
				lost.add(f);
		warnLost(m, wr, lost);
	}

	private static void warnLost(Material m, WarningReport wr, List<String> lost) {
		if (!lost.isEmpty())
			warn(wr, m, String.format(Intl.intl("Not converted: %s."), String.join(", ", lost)));
	}

	private static void warn(WarningReport wr, Material m, String text) {
		wr.addWarning(new Warning(String.format(Intl.intl("SURF: %s"), m.getName()), text));
	}
}
