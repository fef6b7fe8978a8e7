package eltabex.legacy_2012_1.domain.particle;

import eltabex.legacy_2012_1.ILegacy_2012_1;
import eltabex.legacy_2012_1.LegacyDictionary_2012_1;
import eltabex.legacy_2012_1.domain.NamedPyroObject;

/** A particle class of a 2012 model: massless tracers, or droplets of a given sampling. */
public class Particle extends NamedPyroObject implements ILegacy_2012_1<eltabex.domain.particle.Particle> {
	static final long serialVersionUID = 1L;

	private final boolean d_massless;
	/** Every how many particles one is written for display (FDS SAMPLING_FACTOR). */
	private final int d_samplingFactor;

	public Particle(String name, boolean massless, int samplingFactor) {
		super(name);
		d_massless = massless;
		d_samplingFactor = samplingFactor;
	}

	public boolean isMassless() {
		return d_massless;
	}

	@Override
	public eltabex.domain.particle.Particle fromLegacy(LegacyDictionary_2012_1 dict) {
		return new eltabex.domain.particle.Particle(getName(),
				d_massless ? eltabex.domain.particle.Particle.Type.TRACER : eltabex.domain.particle.Particle.Type.LIQUID,
				new eltabex.domain.particle.Output(d_samplingFactor), null);
	}

	@Override
	public boolean equals(Object o) {
		return super.equals(o) && ((Particle) o).d_massless == d_massless
				&& ((Particle) o).d_samplingFactor == d_samplingFactor;
	}
}
