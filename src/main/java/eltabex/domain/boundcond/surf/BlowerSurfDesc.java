/*
 * Describes a vent surface as three immutable parts: temperature regulation, air flow and an
 * optional particle injection. Only the particle injection takes part in dependency tracking and
 * reference replacement. Replacing a reference yields a new description rather than changing this
 * one.
 */
package eltabex.domain.boundcond.surf;

import java.util.Objects;

import eltabex.domain.IPyroObject;
import eltabex.domain.dependencies.DepList;

/**
 * A surface that supplies or removes air at a regulated temperature (a supply or exhaust vent), possibly injecting
 * particles.
 */
public class BlowerSurfDesc implements ISurfDesc {
	static final long serialVersionUID = 1L;

	public final TempRegulation d_tempReg;
	public final AirFlow d_airFlow;
	/** Particles injected, or null. */
	public final ParticleInjection d_partInj;

	public BlowerSurfDesc(TempRegulation tempReg, AirFlow airFlow, ParticleInjection partInj) {
		d_tempReg = tempReg;
		d_airFlow = airFlow;
		d_partInj = partInj;
	}

	/**
	 * Only the particle injection adds dependencies; a description without one adds nothing to
	 * deps.
	 */
	@Override
	public void takeDepSnapshot(DepList deps) {
		if (d_partInj != null)
			d_partInj.takeDepSnapshot(deps);
	}

	@Override
	public ISurfDesc replaceRef(IPyroObject old, IPyroObject repl) {
		// When ParticleInjection.replaceRef returns the very same injection, this description is
		// returned as is, so an unchanged result is the same instance. Otherwise a new description
		// keeps the temperature regulation and air flow and takes the new injection.
		ParticleInjection part = ParticleInjection.replaceRef(d_partInj, old, repl);
		return part == d_partInj ? this : new BlowerSurfDesc(d_tempReg, d_airFlow, part);
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof BlowerSurfDesc))
			return false;
		BlowerSurfDesc d = (BlowerSurfDesc) o;
		return Objects.equals(d_tempReg, d.d_tempReg) && Objects.equals(d_airFlow, d.d_airFlow)
				&& Objects.equals(d_partInj, d.d_partInj);
	}

	@Override
	public int hashCode() {
		return Objects.hash(d_tempReg, d_airFlow, d_partInj);
	}
}
