/*
 * For each surface that isn't predefined, render builds one SURF record. It writes the ID, then
 * the colour and texture when they are present, then the fields chosen by the class of the surface
 * description, one of four branches. Any ramps the time functions need are gathered in a local map
 * and written after the SURF record, through RampRenderer with the pin renderer. The static
 * helpers each add one group of fields to the record that is passed to them. getMaterials lists
 * the materials of each layer and component independently of rendering.
 */
package eltabex.io.fds.v6.renderers;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import eltabex.domain.ExSpec;
import eltabex.domain.IPyroObject;
import eltabex.domain.boundcond.mat.Material;
import eltabex.domain.boundcond.surf.AirFlow;
import eltabex.domain.boundcond.surf.Backing;
import eltabex.domain.boundcond.surf.BlowerSurfDesc;
import eltabex.domain.boundcond.surf.BurnerSurfDesc;
import eltabex.domain.boundcond.surf.ISlip;
import eltabex.domain.boundcond.surf.ISurfDesc;
import eltabex.domain.boundcond.surf.InFlowSurfDesc;
import eltabex.domain.boundcond.surf.LayeredSurfDesc;
import eltabex.domain.boundcond.surf.ParticleInjection;
import eltabex.domain.boundcond.surf.SurfComposition;
import eltabex.domain.boundcond.surf.SurfComposition.SurfLayer;
import eltabex.domain.boundcond.surf.Surface;
import eltabex.domain.boundcond.surf.TempRegulation;
import eltabex.domain.ramp.Ramp;
import eltabex.io.fds.FDSArray;
import eltabex.io.fds.FDSRenderRecord;
import eltabex.io.fds.IFDSRecordRenderer;
import eltabex.io.fds.v6.FDS6Const;

import thunderheadeng.scene3d.geom.MatChannel;
import thunderheadeng.scene3d.geom.Texture;
import thunderheadeng.units.UnitDouble;

/**
 * Writes the surfaces the model defines (not the predefined ones) as SURF records: colour and texture, then what
 * the surface does: a burner's heat release, a blower's temperature and air flow, an inflow's air flow, or a layered
 * solid's layers of materials (written by the {@link MaterialRenderer}), backing and injected species; the injected
 * particles; and the ramps the surface follows.
 */
public class SurfRenderer extends AFDS6Renderer {
	/** The FDS fields of each {@link AirFlow.Type}; FDS counts flow out of the domain as positive. */
	private static final String[] FLOWS = { "VEL", "VOLUME_FLOW", "MASS_FLUX_TOTAL" };
	/** FDS's GEOMETRY of each {@link LayeredSurfDesc.Geometry}. */
	private static final String[] GEOMETRIES = { "CARTESIAN", "CYLINDRICAL", "SPHERICAL" };
	/** The colour FDS gives a surface without one. */
	private static final Color DEF_COLOR = new Color(255, 204, 102);
	/** The dimensions of SURF MATL_ID and MATL_MASS_FRACTION: (layer, component). */
	private static final int[] LAYER_DIMS = { 20, 20 };

	/**
	 * Used by renderTimeFunc to name the ramps that a burner's or blower's time function produces.
	 */
	private final FDSNameMap d_names;
	/**
	 * Passed on to RampRenderer when the surface's ramps are written.
	 */
	private final PinConnectionRenderer d_pins;

	public SurfRenderer(FDSNameMap names, PinConnectionRenderer pins) {
		d_names = names;
		d_pins = pins;
	}

	@Override
	public void getPyroTypes(Set<Class<? extends IPyroObject>> types) {
		types.add(Surface.class);
	}

	/** @return the materials of the surface's layers. */
	public static List<Material> getMaterials(Surface s) {
		List<Material> matls = new ArrayList<Material>();
		// Only a layered description with a composition contributes; any other surface gives an
		// empty list. The list follows the order of layers and then components, and a material
		// used twice appears twice.
		if (s.getSurfDesc() instanceof LayeredSurfDesc && ((LayeredSurfDesc) s.getSurfDesc()).d_surfComp != null)
			for (SurfLayer l : ((LayeredSurfDesc) s.getSurfDesc()).d_surfComp.d_layers)
				for (SurfLayer.SurfComponent c : l.getComponents())
					matls.add(c.d_material);
		return matls;
	}

	@Override
	protected boolean render(IFDSRecordRenderer rr, IPyroObject obj) {
		Surface s = (Surface) obj;
		// A predefined surface writes nothing and returns false.
		if (s.isPredefined())
			return false;
		FDSRenderRecord rec = FDS6Const.newRenderRecord("SURF");
		rec.setValue("ID", s.getName());
		Color c = s.getColor();
		// A colour equal to DEF_COLOR is left out. A null colour differs from it, so it reaches
		// renderColor with the flag set to true.
		if (!DEF_COLOR.equals(c))
			renderColor(rec, c == null || c.getAlpha() > 0, c, "RGB", "COLOR", "TRANSPARENCY");
		// Only the diffuse channel's texture is used; a missing appearance or missing attributes
		// give no texture.
		Texture tex = s.getAppearance() == null || s.getAppearance().getAttributes() == null ? null
			: s.getAppearance().getAttributes().getTexture(MatChannel.DIFFUSE);
		if (tex != null && tex.image != null) {
			rec.setValue("TEXTURE_MAP", tex.image.getFilename());
			rec.setValue("TEXTURE_WIDTH", s.getAppearance().getWidth());
			rec.setValue("TEXTURE_HEIGHT", s.getAppearance().getHeight());
		}

		// A LinkedHashMap keeps the ramps in the order renderTimeFunc added them, so the RAMP
		// records follow in that order.
		Map<String, Ramp> ramps = new LinkedHashMap<String, Ramp>();
		ISurfDesc d = s.getSurfDesc();
		if (d instanceof BurnerSurfDesc) {
			BurnerSurfDesc b = (BurnerSurfDesc) d;
			rec.setValue("HRRPUA", b.d_heatRelease.d_hrrpua);
			renderTimeFunc(rec, d_names, ramps, s.getName(), b.d_heatRelease.d_func, "RAMP_Q", "TAU_Q");
			renderParticles(rec, b.d_partInj);
		} else if (d instanceof BlowerSurfDesc) {
			BlowerSurfDesc b = (BlowerSurfDesc) d;
			// A blower without temperature regulation still writes TMP_FRONT and its time
			// function, taken from TempRegulation.newDefault().
			TempRegulation t = b.d_tempReg == null ? TempRegulation.newDefault() : b.d_tempReg;
			rec.setValue("TMP_FRONT", t.d_temp);
			renderTimeFunc(rec, d_names, ramps, s.getName(), t.d_func, "RAMP_T", "TAU_T");
			// The air flow is written only when it differs from a freshly made AirFlow. A null
			// flow differs from it and reaches renderAirFlow, which ignores null.
			if (!new AirFlow().equals(b.d_airFlow))
				renderAirFlow(rec, b.d_airFlow);
			renderParticles(rec, b.d_partInj);
		} else if (d instanceof InFlowSurfDesc)
			renderAirFlow(rec, ((InFlowSurfDesc) d).d_airFlow);
		else if (d instanceof LayeredSurfDesc)
			renderLayered(rec, (LayeredSurfDesc) d);
		// The SURF record is written before the ramps it refers to.
		rr.render(rec, s);
		RampRenderer.render(rr, ramps, d_pins);
		return true;
	}

	/**
	 * The field is FLOWS at the index of the flow type's ordinal, and the value is negated with
	 * its unit kept; for example, a VEL of 2 m/s is written as -2 m/s.
	 */
	private static void renderAirFlow(FDSRenderRecord rec, AirFlow flow) {
		if (flow != null)
			rec.setValue(FLOWS[flow.d_type.ordinal()], new UnitDouble(0.0 - flow.d_value.getValueNoUnit(),
				flow.d_value.getUnit()));
	}

	private static void renderParticles(FDSRenderRecord rec, ParticleInjection pi) {
		if (pi == null || pi.getParticle() == null)
			return;
		rec.setValue("PART_ID", pi.getParticle().getName());
		// NPPC is written only when it is not 1.
		if (pi.d_nppc != 1)
			rec.setValue("NPPC", pi.d_nppc);
		rec.setValue("DT_INSERT", pi.d_dtInsert);
		rec.setValue("PARTICLE_MASS_FLUX", pi.d_massFlux);
	}

	private static void renderLayered(FDSRenderRecord rec, LayeredSurfDesc d) {
		// FLAT writes no GEOMETRY; any other value writes the GEOMETRIES entry at its ordinal.
		if (d.d_geometry != LayeredSurfDesc.Geometry.FLAT)
			rec.setValue("GEOMETRY", GEOMETRIES[d.d_geometry.ordinal()]);
		// A slip other than the default is written as a true flag named by the constant's name().
		if (d.d_slip != ISlip.DEFAULT)
			rec.setValue(d.d_slip.name(), true);
		if (d.d_burnAway)
			rec.setValue("BURN_AWAY", true);
		rec.setValue("SURFACE_DENSITY", d.d_surfaceDensity);
		SurfComposition comp = d.d_surfComp;
		if (comp != null) {
			// Both arrays are indexed by (layer, component) within LAYER_DIMS, and they are filled
			// in step.
			FDSArray<Object> ids = new FDSArray<Object>(LAYER_DIMS), fracs = new FDSArray<Object>(LAYER_DIMS);
			Object[] thick = new Object[comp.d_layers.size()];
			boolean mixed = false;
			for (int l = 0; l < thick.length; l++) {
				SurfLayer layer = comp.d_layers.get(l);
				thick[l] = layer.d_thickness;
				List<SurfLayer.SurfComponent> comps = layer.getComponents();
				for (int c = 0; c < comps.size(); c++) {
					ids.set(comps.get(c).d_material.getName(), new int[] { l, c });
					fracs.set(comps.get(c).d_fraction, new int[] { l, c });
					// mixed becomes true once any layer has a second component or any fraction
					// other than 1. If every layer has one component with a fraction of 1,
					// MATL_MASS_FRACTION is left out.
					mixed |= c > 0 || comps.get(c).d_fraction != 1;
				}
			}
			rec.setValue("MATL_ID", ids);
			if (mixed)
				rec.setValue("MATL_MASS_FRACTION", fracs);
			rec.setValue("THICKNESS", thick);
			// The backing is written unless it is null or Void.
			if (comp.d_backing != null && !(comp.d_backing instanceof Backing.Void))
				rec.setValue("BACKING", comp.d_backing.getFDSName());
			if (comp.d_tmpInner != null) {
				// TMP_INNER gets one copy of the inner temperature per layer, for example three
				// equal values for three layers. Math.max keeps at least one entry when there are
				// no layers.
				Object[] tmp = new Object[Math.max(1, thick.length)];
				Arrays.fill(tmp, comp.d_tmpInner);
				rec.setValue("TMP_INNER", tmp);
			}
			rec.setValue("TMP_GAS_BACK", comp.d_tmpGasBack);
		}
		// SPEC_ID and MASS_FLUX are filled in step from the map's entries, so the species at index
		// i pairs with the flux at index i.
		if (d.d_specInj != null && !d.d_specInj.getMassFluxes().isEmpty()) {
			List<String> specs = new ArrayList<String>();
			List<UnitDouble> fluxes = new ArrayList<UnitDouble>();
			for (Map.Entry<ExSpec, UnitDouble> e : d.d_specInj.getMassFluxes().entrySet()) {
				specs.add(e.getKey().getName());
				fluxes.add(e.getValue());
			}
			rec.setValue("SPEC_ID", specs);
			rec.setValue("MASS_FLUX", fluxes);
		}
		renderParticles(rec, d.d_partInj);
	}
}
