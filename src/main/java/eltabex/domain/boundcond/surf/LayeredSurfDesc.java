package eltabex.domain.boundcond.surf;

import java.util.Objects;

import eltabex.domain.IPyroObject;
import eltabex.domain.dependencies.DepList;

import thunderheadeng.units.UnitDouble;

/**
 * A solid surface made of layers of materials, heated by the gas: it may burn (its materials' pyrolysis) and
 * inject species and particles.
 */
public class LayeredSurfDesc implements ISurfDesc {
	static final long serialVersionUID = 1L;

	/** Shape of the solid the layers are computed for (FDS SURF GEOMETRY). */
	public enum Geometry {
		FLAT, CYLINDRICAL, SPHERICAL
	}

	public final Geometry d_geometry;
	public final ISlip d_slip;
	public final Fuel d_iReac;
	public final SurfComposition d_surfComp;
	/** Species injected, or null. */
	public final SpecInjList d_specInj;
	/** Particles injected, or null. */
	public final ParticleInjection d_partInj;
	/** True if the solid is removed once its fuel is burnt (FDS BURN_AWAY). */
	public final boolean d_burnAway;
	/** Mass per area of the surface (FDS SURFACE_DENSITY), or null to compute it from the layers. */
	public final UnitDouble d_surfaceDensity;

	public LayeredSurfDesc(Geometry geometry, ISlip slip, Fuel iReac, SurfComposition surfComp, SpecInjList specInj,
			ParticleInjection partInj, boolean burnAway, UnitDouble surfaceDensity) {
		d_geometry = geometry;
		d_slip = slip;
		d_iReac = iReac;
		d_surfComp = surfComp;
		d_specInj = specInj;
		d_partInj = partInj;
		d_burnAway = burnAway;
		d_surfaceDensity = surfaceDensity;
	}

	/** @return an inert surface: flat, no layers, nothing injected. */
	public static LayeredSurfDesc newInert() {
		return new LayeredSurfDesc(Geometry.FLAT, ISlip.DEFAULT, new Fuel.MaterialReac(), new SurfComposition(), null,
				null, false, null);
	}

	@Override
	public void takeDepSnapshot(DepList deps) {
		if (d_surfComp != null)
			d_surfComp.takeDepSnapshot(deps);
		if (d_specInj != null)
			d_specInj.takeDepSnapshot(deps);
		if (d_partInj != null)
			d_partInj.takeDepSnapshot(deps);
	}

	@Override
	public ISurfDesc replaceRef(IPyroObject old, IPyroObject repl) {
		SurfComposition comp = SurfComposition.replaceRef(d_surfComp, old, repl);
		SpecInjList spec = SpecInjList.replaceRef(d_specInj, old, repl);
		ParticleInjection part = ParticleInjection.replaceRef(d_partInj, old, repl);
		if (comp == d_surfComp && spec == d_specInj && part == d_partInj)
			return this;
		return new LayeredSurfDesc(d_geometry, d_slip, d_iReac, comp, spec, part, d_burnAway, d_surfaceDensity);
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof LayeredSurfDesc))
			return false;
		LayeredSurfDesc d = (LayeredSurfDesc) o;
		return d_geometry == d.d_geometry && d_slip == d.d_slip && Objects.equals(d_iReac, d.d_iReac)
				&& Objects.equals(d_surfComp, d.d_surfComp) && Objects.equals(d_specInj, d.d_specInj)
				&& Objects.equals(d_partInj, d.d_partInj) && d_burnAway == d.d_burnAway
				&& Objects.equals(d_surfaceDensity, d.d_surfaceDensity);
	}

	@Override
	public int hashCode() {
		return Objects.hash(d_geometry, d_slip, d_surfComp, d_specInj, d_partInj, d_burnAway, d_surfaceDensity);
	}
}
