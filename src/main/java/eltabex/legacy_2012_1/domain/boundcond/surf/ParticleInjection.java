/*
 * Holds the particle injection settings of a 2012 surface and converts them to the current model.
 * The particle is taken from the dictionary, the count is copied, and each unit value converts
 * itself.
 */
package eltabex.legacy_2012_1.domain.boundcond.surf;

import java.io.Serializable;

import eltabex.legacy_2012_1.ILegacy_2012_1;
import eltabex.legacy_2012_1.LegacyDictionary_2012_1;
import eltabex.legacy_2012_1.domain.particle.Particle;
import eltabex.legacy_2012_1.thunderheadeng.units.UnitDouble;

/** The particles a surface injects: which, how many per cell, how often and at what mass flux (both may be null). */
public class ParticleInjection implements Serializable,
		ILegacy_2012_1<eltabex.domain.boundcond.surf.ParticleInjection> {
	static final long serialVersionUID = 1L;

	public final Particle d_particle;
	public final int d_nppc;
	public final UnitDouble d_dtInsert, d_massFlux;

	public ParticleInjection(Particle particle, int nppc, UnitDouble dtInsert, UnitDouble massFlux) {
		d_particle = particle;
		d_nppc = nppc;
		d_dtInsert = dtInsert;
		d_massFlux = massFlux;
	}

	@Override
	public eltabex.domain.boundcond.surf.ParticleInjection fromLegacy(LegacyDictionary_2012_1 dict) {
		// The particle is looked up with dict.get and cast, so the result is whatever the
		// dictionary maps the legacy particle to. An insertion interval or mass flux that is null
		// stays null rather than being converted.
		return new eltabex.domain.boundcond.surf.ParticleInjection(
				(eltabex.domain.particle.Particle) dict.get(d_particle), d_nppc,
				d_dtInsert == null ? null : d_dtInsert.fromLegacy(dict),
				d_massFlux == null ? null : d_massFlux.fromLegacy(dict));
	}
}
