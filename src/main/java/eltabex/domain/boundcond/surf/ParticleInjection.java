package eltabex.domain.boundcond.surf;

import java.io.Serializable;
import java.util.Objects;

import eltabex.domain.IPyroObject;
import eltabex.domain.dependencies.DLink;
import eltabex.domain.dependencies.DepList;
import eltabex.domain.particle.Particle;

import thunderheadeng.units.UnitDouble;

/**
 * Immutable particle injection from a surface (FDS SURF PART_ID, NPPC, DT_INSERT, PARTICLE_MASS_FLUX).
 */
public class ParticleInjection implements Serializable {
	static final long serialVersionUID = 1L;

	private final Particle d_particle;
	/** Particles per cell per insertion. */
	public final int d_nppc;
	/** Time between insertions, or null for the FDS default. */
	public final UnitDouble d_dtInsert;
	/** Mass flux of the particles, or null for the FDS default. */
	public final UnitDouble d_massFlux;

	/** No particles. */
	public ParticleInjection() {
		this(null, 1, null, null);
	}

	public ParticleInjection(Particle particle, int nppc, UnitDouble dtInsert, UnitDouble massFlux) {
		d_particle = particle;
		d_nppc = nppc;
		d_dtInsert = dtInsert;
		d_massFlux = massFlux;
	}

	/** @return the injected particle, or null if none. */
	public Particle getParticle() {
		return d_particle;
	}

	void takeDepSnapshot(DepList deps) {
		deps.add(DLink.WEAK, d_particle);
	}

	/** @return the injection with repl in place of the particle old; this if old is not the particle. */
	ParticleInjection replaceRef(IPyroObject old, IPyroObject repl) {
		return old == d_particle && old != null ? new ParticleInjection((Particle) repl, d_nppc, d_dtInsert, d_massFlux)
				: this;
	}

	/** @return pi with repl in place of old; null if pi is null. */
	static ParticleInjection replaceRef(ParticleInjection pi, IPyroObject old, IPyroObject repl) {
		return pi == null ? null : pi.replaceRef(old, repl);
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof ParticleInjection))
			return false;
		ParticleInjection p = (ParticleInjection) o;
		return d_particle == p.d_particle && d_nppc == p.d_nppc && Objects.equals(d_dtInsert, p.d_dtInsert)
				&& Objects.equals(d_massFlux, p.d_massFlux);
	}

	@Override
	public int hashCode() {
		return Objects.hash(System.identityHashCode(d_particle), d_nppc, d_dtInsert, d_massFlux);
	}
}
