/*
 * Turns each SURF record into a Surface and registers it with the container's surface manager and
 * with the parsing info. process first screens the record: a predefined ID, two flow fields, or
 * any field outside the set allowed for the chosen kind of surface (burner, blower, inflow or
 * layered) sends it to keep, which warns and returns false before anything is built. It then
 * builds the particle injection, the surface description, the colour and an optional texture.
 * layered handles MATL layers, inner temperature and species injection for solids, and collects
 * the MATL IDs it uses. Those IDs are merged into d_usedMatls only after the surface is added, and
 * getUsedMaterials exposes that set read-only.
 */
package eltabex.io.fds.v6.parsers;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jscience.physics.units.SI;

import eltabex.Intl;
import eltabex.domain.ExSpec;
import eltabex.domain.appearance.Material;
import eltabex.domain.boundcond.surf.AirFlow;
import eltabex.domain.boundcond.surf.Backing;
import eltabex.domain.boundcond.surf.BlowerSurfDesc;
import eltabex.domain.boundcond.surf.BurnerSurfDesc;
import eltabex.domain.boundcond.surf.Fuel;
import eltabex.domain.boundcond.surf.HeatRelease;
import eltabex.domain.boundcond.surf.ISlip;
import eltabex.domain.boundcond.surf.ISurfDesc;
import eltabex.domain.boundcond.surf.InFlowSurfDesc;
import eltabex.domain.boundcond.surf.LayeredSurfDesc;
import eltabex.domain.boundcond.surf.ParticleInjection;
import eltabex.domain.boundcond.surf.PredefSurf;
import eltabex.domain.boundcond.surf.SpecInjList;
import eltabex.domain.boundcond.surf.SurfComposition;
import eltabex.domain.boundcond.surf.SurfComposition.SurfLayer;
import eltabex.domain.boundcond.surf.Surface;
import eltabex.domain.boundcond.surf.TempRegulation;
import eltabex.domain.particle.Particle;
import eltabex.io.fds.FDSArray;
import eltabex.io.fds.FDSParseRecord;
import eltabex.io.fds.FDSRecordFormatException;

import thunderheadeng.image.Image;
import thunderheadeng.scene3d.geom.MatChannel;
import thunderheadeng.scene3d.geom.Texture;
import thunderheadeng.units.UnitDouble;

/**
 * Reads SURF records into surfaces: HRRPUA makes a burner, TMP_FRONT a blower (with its air flow), VEL, VOLUME_FLOW
 * or MASS_FLUX_TOTAL alone an air inflow, anything else a layered solid (layers of MATL materials, backing, species
 * and particles injected). A record with fields its kind of surface does not hold, or that refers to a MATL, PART or
 * SPEC the model does not hold, is kept as written, and so are the objects on it.
 */
public class SurfParser extends AFDS6Parser {
	/**
	 * Fields that every kind of surface may carry.
	 */
	private static final Set<String> COMMON = set("ID", "COLOR", "RGB", "TRANSPARENCY", "TEXTURE_MAP");
	/**
	 * Particle fields, allowed unless a flow field is given without TMP_FRONT.
	 */
	private static final Set<String> PARTS = set("PART_ID", "NPPC", "DT_INSERT", "PARTICLE_MASS_FLUX");
	/** The FDS fields of each {@link AirFlow.Type}; FDS counts flow out of the domain as positive. */
	private static final List<String> FLOWS = Arrays.asList("VEL", "VOLUME_FLOW", "MASS_FLUX_TOTAL");
	/**
	 * Fields allowed only on a layered solid, that is, when none of HRRPUA, TMP_FRONT or a flow
	 * field is present.
	 */
	private static final Set<String> LAYERED = set("GEOMETRY", "FREE_SLIP", "NO_SLIP", "BURN_AWAY",
		"SURFACE_DENSITY", "MATL_ID", "MATL_MASS_FRACTION", "THICKNESS", "BACKING", "TMP_INNER", "TMP_GAS_BACK",
		"SPEC_ID", "MASS_FLUX");
	/** FDS's GEOMETRY of each {@link LayeredSurfDesc.Geometry}. */
	private static final List<String> GEOMETRIES = Arrays.asList("CARTESIAN", "CYLINDRICAL", "SPHERICAL");
	/** The colour FDS gives a surface without one. */
	private static final Color DEF_COLOR = new Color(255, 204, 102);
	/** The texture size FDS uses when none is given. */
	private static final UnitDouble DEF_TEXTURE_SIZE = new UnitDouble(1, SI.METER);

	/** The IDs of the MATL records the surfaces read use. */
	private final Set<String> d_usedMatls = new HashSet<String>();

	public SurfParser(FDS6ParsingInfo info) {
		super(info);
	}

	private static Set<String> set(String... s) {
		return new HashSet<String>(Arrays.asList(s));
	}

	@Override
	public void getRecordTypes(Set<String> outTypes) {
		outTypes.add("SURF");
	}

	/** @return the IDs of the MATL records that surfaces of the model use. */
	public Set<String> getUsedMaterials() {
		// A read-only view, so it also shows MATL IDs added by surfaces read later.
		return Collections.unmodifiableSet(d_usedMatls);
	}

	@Override
	protected boolean process(FDSParseRecord rec) throws FDSRecordFormatException {
		String id = rec.getString("ID");
		if (id == null)
			throw new FDSRecordFormatException(rec, String.format(Intl.intl("%s must be given."), "ID"));
		// The comparison is case-sensitive against the PredefSurf constant names; a match is kept
		// as written instead of being redefined.
		for (PredefSurf p : PredefSurf.values())
			if (p.name().equals(id))
				return keep(rec, String.format(Intl.intl("SURF '%s' is predefined."), id));
		Set<String> allowed = new HashSet<String>(COMMON);
		String flow = null;
		// At most one flow field may be given; for example, VEL together with VOLUME_FLOW keeps
		// the record.
		for (String f : FLOWS)
			if (rec.contains(f)) {
				if (flow != null)
					return keep(rec, String.format(Intl.intl("Only one of %1$s and %2$s may be given."), flow, f));
				flow = f;
			}
		// HRRPUA takes precedence over TMP_FRONT, which takes precedence over a flow field, and
		// the rest are layered; the same order picks the description below, so the fields checked
		// match the object built.
		if (rec.contains("HRRPUA"))
			allowed.addAll(set("HRRPUA", "RAMP_Q", "TAU_Q"));
		else if (rec.contains("TMP_FRONT"))
			allowed.addAll(set("TMP_FRONT", "RAMP_T", "TAU_T"));
		else if (flow == null)
			allowed.addAll(LAYERED);
		// A flow field belongs to blowers and inflows; a burner that also has VEL is therefore
		// kept.
		if (flow != null && !rec.contains("HRRPUA"))
			allowed.add(flow);
		// Particles are allowed on layered solids, on blowers and on burners without a flow; an
		// inflow-only surface with PART_ID is kept.
		if (flow == null || rec.contains("TMP_FRONT"))
			allowed.addAll(PARTS);
		if (rec.contains("TEXTURE_MAP"))
			allowed.addAll(set("TEXTURE_WIDTH", "TEXTURE_HEIGHT"));
		// One unsupported field keeps the whole record.
		for (String f : rec.getFieldNames())
			if (!allowed.contains(f))
				return keep(rec, String.format(Intl.intl("%s is not supported."), f));

		Color color = parseColor(rec, "RGB", "COLOR", "TRANSPARENCY", false);
		// No colour fields gives DEF_COLOR.
		if (color == null)
			color = DEF_COLOR;
		ParticleInjection parts = null;
		String partID = rec.getString("PART_ID");
		// PART_ID must name a particle already known to the parsing info; NPPC defaults to 1 when
		// absent.
		if (partID != null) {
			Particle p = getParsingInfo().findObject(Particle.class, partID);
			if (p == null)
				return keep(rec, String.format(Intl.intl("Could not find PART '%s'."), partID));
			Integer nppc = rec.getInteger("NPPC");
			parts = new ParticleInjection(p, nppc == null ? 1 : nppc, rec.getUnitDouble("DT_INSERT"),
				rec.getUnitDouble("PARTICLE_MASS_FLUX"));
		} else
			for (String f : PARTS)
				if (rec.contains(f))
					return keep(rec, String.format(Intl.intl("%1$s needs %2$s."), f, "PART_ID"));

		Set<String> matls = new HashSet<String>();
		ISurfDesc desc;
		// A blower without a flow field gets the empty AirFlow from airFlow(rec, null). When
		// layered returns null it has already issued the warning.
		if (rec.contains("HRRPUA"))
			desc = new BurnerSurfDesc(new HeatRelease(rec.getUnitDouble("HRRPUA"),
				parseTimeFunction(rec, "TAU_Q", "RAMP_Q")), parts);
		else if (rec.contains("TMP_FRONT"))
			desc = new BlowerSurfDesc(new TempRegulation(rec.getUnitDouble("TMP_FRONT"),
				parseTimeFunction(rec, "TAU_T", "RAMP_T")), airFlow(rec, flow), parts);
		else if (flow != null)
			desc = new InFlowSurfDesc(airFlow(rec, flow));
		else if ((desc = layered(rec, parts, matls)) == null)
			return false;

		Surface s = new Surface(parseName(rec, "ID", Surface.class, 1), color, null, desc);
		String texture = rec.getString("TEXTURE_MAP");
		// The TEXTURE_MAP value becomes the diffuse texture; a missing width or height falls back
		// to 1 m.
		if (texture != null) {
			UnitDouble w = rec.getUnitDouble("TEXTURE_WIDTH"), h = rec.getUnitDouble("TEXTURE_HEIGHT");
			s.setAppearance(new Material(s.getName(), new Material.Attributes(
				Collections.<MatChannel, Color> emptyMap(),
				Collections.singletonMap(MatChannel.DIFFUSE, new Texture(new Image(texture, null)))),
				w == null ? DEF_TEXTURE_SIZE : w, h == null ? DEF_TEXTURE_SIZE : h));
		}
		getContainer().getSurfaceMgr().add(s);
		// The surface is registered under the record's ID, not under the name built from it.
		getParsingInfo().addSurface(id, s);
		// MATL IDs count only for surfaces that were actually added.
		d_usedMatls.addAll(matls);
		flagObjectAdded(s);
		return true;
	}

	/** Warns that the record is kept as written. @return false */
	private boolean keep(FDSParseRecord rec, String message) {
		addWarning(rec, message, Intl.intl("Record kept in Additional Records."));
		return false;
	}

	/** @return the air flow given by the field (none if null), pointing into the domain. */
	private static AirFlow airFlow(FDSParseRecord rec, String field) {
		if (field == null)
			return new AirFlow();
		// FDS counts outflow as positive, while the model points into the domain, so the sign is
		// flipped: VEL=0.5 becomes -0.5 in the same unit. The type is chosen by its position in
		// FLOWS, so AirFlow.Type must follow the same order.
		UnitDouble v = rec.getUnitDouble(field);
		return new AirFlow(AirFlow.Type.values()[FLOWS.indexOf(field)], new UnitDouble(0.0 - v.getValueNoUnit(),
			v.getUnit()));
	}

	/**
	 * @param matls where the IDs of the MATL records the layers use are put.
	 * @return the layered solid the record describes, or null if it cannot be read (the record is kept).
	 */
	private LayeredSurfDesc layered(FDSParseRecord rec, ParticleInjection parts, Set<String> matls)
			throws FDSRecordFormatException {
		String geom = rec.getString("GEOMETRY");
		// GEOMETRY is matched case-insensitively; absent gives index 0 (CARTESIAN), and an unknown
		// value gives -1, which keeps the record.
		int g = geom == null ? 0 : GEOMETRIES.indexOf(geom.toUpperCase());
		String backing = rec.getString("BACKING");
		// An absent BACKING means Void. A given value must match an FDS backing name ignoring
		// case, otherwise back stays null and the record is kept.
		Backing back = backing == null ? new Backing.Void() : null;
		for (Backing b : new Backing[] { new Backing.Void(), new Backing.Insulated(), new Backing.Exposed() })
			if (b.getFDSName().equalsIgnoreCase(backing))
				back = b;
		if (g < 0 || back == null) {
			keep(rec, String.format(Intl.intl("Invalid %s."), g < 0 ? "GEOMETRY" : "BACKING"));
			return null;
		}
		// A slip field that is false or absent counts as not set; only both being true conflicts.
		boolean freeSlip = Boolean.TRUE.equals(rec.getBoolean("FREE_SLIP")),
			noSlip = Boolean.TRUE.equals(rec.getBoolean("NO_SLIP"));
		if (freeSlip && noSlip) {
			keep(rec, String.format(Intl.intl("Only one of %1$s and %2$s may be given."), "FREE_SLIP", "NO_SLIP"));
			return null;
		}

		@SuppressWarnings("unchecked")
		FDSArray<String> ids = rec.getArray("MATL_ID", false);
		@SuppressWarnings("unchecked")
		FDSArray<UnitDouble> fracs = rec.getArray("MATL_MASS_FRACTION", false);
		List<?> thick = rec.contains("THICKNESS") ? rec.getList("THICKNESS", false) : Collections.emptyList();
		// MATL_ID is read as rows of layers and columns of components. The layer count is the
		// larger of the THICKNESS count and the last row holding a MATL_ID. For example, one
		// THICKNESS and MATL_ID(2,1) give two layers, and the second then lacks a thickness.
		int[] dims = ids == null ? new int[] { 0, 0 } : ids.getDimensions();
		int n = thick.size();
		for (int l = 0; l < dims[0]; l++)
			for (int c = 0; c < dims[1]; c++)
				if (ids.get(l, c) != null)
					n = Math.max(n, l + 1);
		List<SurfLayer> layers = new ArrayList<SurfLayer>();
		for (int l = 0; l < n; l++) {
			List<SurfLayer.SurfComponent> comps = new ArrayList<SurfLayer.SurfComponent>();
			// The l < dims[0] guard lets a layer with a thickness but no MATL_ID row get an empty
			// component list.
			for (int c = 0; c < dims[1] && l < dims[0]; c++) {
				String id = ids.get(l, c);
				if (id == null)
					continue;
				eltabex.domain.boundcond.mat.Material m = getParsingInfo().getMaterial(id);
				if (m == null) {
					keep(rec, String.format(Intl.intl("MATL '%s' is not read."), id));
					return null;
				}
				UnitDouble f = fracs == null ? null : fracs.get(l, c);
				// A missing fraction means 1 for the first column and 0 for the others:
				// MATL_ID(1,1)='A', MATL_ID(1,2)='B' without fractions gives A 1 and B 0.
				comps.add(new SurfLayer.SurfComponent(f != null ? f.getValueNoUnit() : c == 0 ? 1 : 0, m));
				matls.add(id);
			}
			// Every layer up to the count needs its own thickness.
			if (l >= thick.size() || thick.get(l) == null) {
				keep(rec, String.format(Intl.intl("%1$s of %2$s must be given."), "THICKNESS", "SURF"));
				return null;
			}
			layers.add(new SurfLayer((UnitDouble) thick.get(l), comps));
		}

		// Only one inner temperature is held. The first value is taken, and any later value that
		// is null or different keeps the record: 20,20 passes, 20,30 does not.
		UnitDouble tmpInner = null;
		if (rec.contains("TMP_INNER"))
			for (Object t : rec.getList("TMP_INNER", false))
				if (tmpInner == null)
					tmpInner = (UnitDouble) t;
				else if (t == null || !t.equals(tmpInner)) {
					keep(rec, Intl.intl("A TMP_INNER per layer is not supported."));
					return null;
				}

		SpecInjList specs = null;
		// SPEC_ID and MASS_FLUX pair up by index. A species is looked up in the container first
		// and then in the parsing info. A missing species or flux at any index keeps the record,
		// and a repeated species replaces its earlier flux while keeping record order.
		if (rec.contains("SPEC_ID") || rec.contains("MASS_FLUX")) {
			List<?> specIDs = rec.contains("SPEC_ID") ? rec.getList("SPEC_ID", false) : Collections.emptyList();
			List<?> fluxes = rec.contains("MASS_FLUX") ? rec.getList("MASS_FLUX", false) : Collections.emptyList();
			Map<ExSpec, UnitDouble> inj = new LinkedHashMap<ExSpec, UnitDouble>();
			for (int i = 0; i < Math.max(specIDs.size(), fluxes.size()); i++) {
				String id = i < specIDs.size() ? (String) specIDs.get(i) : null;
				ExSpec spec = id == null ? null : getContainer().getExSpecList().get(id);
				if (spec == null)
					spec = getParsingInfo().findObject(ExSpec.class, id);
				if (spec == null || i >= fluxes.size() || fluxes.get(i) == null) {
					keep(rec, String.format(Intl.intl("%1$s and %2$s must be given in pairs."), "SPEC_ID",
						"MASS_FLUX"));
					return null;
				}
				inj.put(spec, (UnitDouble) fluxes.get(i));
			}
			specs = new SpecInjList(inj);
		}

		// Geometry is chosen by its index in GEOMETRIES, whose order must match
		// LayeredSurfDesc.Geometry. Neither slip field gives ISlip.DEFAULT.
		return new LayeredSurfDesc(LayeredSurfDesc.Geometry.values()[g],
			freeSlip ? ISlip.FREE_SLIP : noSlip ? ISlip.NO_SLIP : ISlip.DEFAULT, new Fuel.MaterialReac(),
			new SurfComposition(tmpInner, null, back, rec.getUnitDouble("TMP_GAS_BACK"), layers), specs, parts,
			Boolean.TRUE.equals(rec.getBoolean("BURN_AWAY")), rec.getUnitDouble("SURFACE_DENSITY"));
	}
}
