package eltabex.legacy_2012_1.domain.boundcond.surf;

import eltabex.legacy_2012_1.LegacyDictionary_2012_1;
import eltabex.legacy_2012_1.thunderheadeng.units.UnitDouble;

/** A surface made of layers of materials, burning by their reactions or with a prescribed heat release. */
public class LayeredSurfDesc implements ISurfDesc {
	static final long serialVersionUID = 1L;

	/** Shape of the solid the layers are computed for. */
	public enum Geometry {
		FLAT, CYLINDRICAL, SPHERICAL
	}

	public final Geometry d_geometry;
	public final ISlip d_slip;
	public final Fuel d_fuel;
	public final SurfComposition d_surfComp;
	/** Species injected, or null. */
	public final SpecInjList d_specInj;
	/** Particles injected, or null. */
	public final ParticleInjection d_partInj;
	public final boolean d_burnAway;
	/** FDS EXTERNAL_FLUX, or null. */
	public final UnitDouble d_externalFlux;
	/** Mass per area, or null to compute it from the layers. */
	public final UnitDouble d_surfaceDensity;

	public LayeredSurfDesc(Geometry geometry, ISlip slip, Fuel fuel, SurfComposition surfComp, SpecInjList specInj,
			ParticleInjection partInj, boolean burnAway, UnitDouble externalFlux, UnitDouble surfaceDensity) {
		d_geometry = geometry;
		d_slip = slip;
		d_fuel = fuel;
		d_surfComp = surfComp;
		d_specInj = specInj;
		d_partInj = partInj;
		d_burnAway = burnAway;
		d_externalFlux = externalFlux;
		d_surfaceDensity = surfaceDensity;
	}

	/**
	 * Material reactions give a layered surface of the current model; a prescribed heat release gives a burner (the
	 * current model's layered surfaces burn only by their materials).
	 */
	@Override
	public eltabex.domain.boundcond.surf.ISurfDesc fromLegacy(LegacyDictionary_2012_1 dict) {
		eltabex.domain.boundcond.surf.ParticleInjection part = (eltabex.domain.boundcond.surf.ParticleInjection) dict
				.get(d_partInj);
		if (d_fuel instanceof Fuel.ManualReac)
			return new eltabex.domain.boundcond.surf.BurnerSurfDesc(
					((Fuel.ManualReac) d_fuel).d_heatRelease.toCurrent(dict), part);
		return new eltabex.domain.boundcond.surf.LayeredSurfDesc(
				eltabex.domain.boundcond.surf.LayeredSurfDesc.Geometry.valueOf(d_geometry.name()),
				eltabex.domain.boundcond.surf.ISlip.valueOf(d_slip.name()),
				new eltabex.domain.boundcond.surf.Fuel.MaterialReac(),
				d_surfComp == null ? new eltabex.domain.boundcond.surf.SurfComposition()
						: (eltabex.domain.boundcond.surf.SurfComposition) dict.get(d_surfComp),
				(eltabex.domain.boundcond.surf.SpecInjList) dict.get(d_specInj), part, d_burnAway,
				d_surfaceDensity == null ? null : d_surfaceDensity.fromLegacy(dict));
	}
}
