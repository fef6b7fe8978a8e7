/*
 * Describes a burner surface as an immutable heat release and an optional particle injection. Only
 * the injection takes part in dependency tracking and reference replacement.
 */
package eltabex.domain.boundcond.surf;

import java.util.Objects;

import eltabex.domain.IPyroObject;
import eltabex.domain.dependencies.DepList;

/**
 * A surface that releases fuel at a given heat release rate (a burner), possibly injecting particles.
 */
public class BurnerSurfDesc implements ISurfDesc {
	static final long serialVersionUID = 1L;

	public final HeatRelease d_heatRelease;
	/** Particles injected, or null. */
	public final ParticleInjection d_partInj;

	public BurnerSurfDesc(HeatRelease heatRelease, ParticleInjection partInj) {
		d_heatRelease = heatRelease;
		d_partInj = partInj;
	}

	/**
	 * With no particle injection, nothing is added to deps.
	 */
	@Override
	public void takeDepSnapshot(DepList deps) {
		if (d_partInj != null)
			d_partInj.takeDepSnapshot(deps);
	}

	@Override
	public ISurfDesc replaceRef(IPyroObject old, IPyroObject repl) {
		// If the injection comes back as the same object, this description is returned unchanged.
		// Otherwise a new one keeps the heat release and takes the new injection.
		ParticleInjection part = ParticleInjection.replaceRef(d_partInj, old, repl);
		return part == d_partInj ? this : new BurnerSurfDesc(d_heatRelease, part);
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof BurnerSurfDesc && Objects.equals(d_heatRelease, ((BurnerSurfDesc) o).d_heatRelease)
				&& Objects.equals(d_partInj, ((BurnerSurfDesc) o).d_partInj);
	}

	@Override
	public int hashCode() {
		return Objects.hash(d_heatRelease, d_partInj);
	}
}
