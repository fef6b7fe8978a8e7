/*
 * A named set of spray settings that nozzles and sprinklers refer to. It holds a particle
 * reference plus five unit values that start with defaults, and each setter raises a change event.
 * It keeps only a weak dependency on its particle. The particle can be swapped for another
 * Particle through a replacement task that calls setParticle. A change inside the particle needs
 * no update here.
 */
package eltabex.domain.devices.sprayers;

import java.util.Collection;
import java.util.Set;

import eltabex.domain.IPyroObject;
import eltabex.domain.NamedPyroObject;
import eltabex.domain.dependencies.DLink;
import eltabex.domain.dependencies.DepList;
import eltabex.domain.dependencies.IDirectDependent;
import eltabex.domain.particle.Particle;
import eltabex.domain.tasks.AReplaceRefTask;
import eltabex.unitsystem.SIUS;
import eltabex.unitsystem.UnitSystem;
import eltabex.util.Util;

import thunderheadeng.units.UnitDouble;
import thunderheadeng.util.EmptyTask;
import thunderheadeng.util.Task;
import thunderheadeng.util.theUtil;

/**
 * The spray of a sprinkler or nozzle (FDS PROP): the particles sprayed, the flow (K-factor at an operating
 * pressure), the droplet speed and the spray cone.
 */
public class SprayModel extends NamedPyroObject implements IDirectDependent {
	static final long serialVersionUID = 1L;

	private Particle d_particle;
	/**
	 * Each default is made by SIUS.newud in the unit its UnitSystem kind gives. The K-factor
	 * starts at 80, the pressure at 1, the speed at 5, and the cone angles at 60 and 75.
	 */
	private UnitDouble d_kFactor = SIUS.newud(80, UnitSystem.K_FACTOR);
	private UnitDouble d_pressure = SIUS.newud(1, UnitSystem.OPERATING_PRESSURE);
	private UnitDouble d_velocity = SIUS.newud(5, UnitSystem.VELOCITY);
	private UnitDouble d_minAngle = SIUS.newud(60, UnitSystem.ANGLE);
	private UnitDouble d_maxAngle = SIUS.newud(75, UnitSystem.ANGLE);

	public SprayModel(String name, Particle particle) {
		super(name);
		d_particle = particle;
	}

	/** @return the particles sprayed (FDS PART_ID). */
	public Particle getParticle() {
		return d_particle;
	}

	public void setParticle(Particle particle) {
		d_particle = particle;
		changedEvt();
	}

	public UnitDouble getKFactor() {
		return d_kFactor;
	}

	public void setKFactor(UnitDouble kFactor) {
		d_kFactor = kFactor;
		changedEvt();
	}

	public UnitDouble getOperatingPressure() {
		return d_pressure;
	}

	public void setOperatingPressure(UnitDouble pressure) {
		d_pressure = pressure;
		changedEvt();
	}

	/** @return the droplet speed at the nozzle (FDS PARTICLE_VELOCITY). */
	public UnitDouble getParticleVelocity() {
		return d_velocity;
	}

	public void setParticleVelocity(UnitDouble velocity) {
		d_velocity = velocity;
		changedEvt();
	}

	/** @return the inner and outer angle of the spray cone (FDS SPRAY_ANGLE). */
	public UnitDouble[] getSprayAngle() {
		// Returns a new two-element array on every call, inner angle first. Writing into the array
		// leaves the model unchanged; only setSprayAngle changes the angles.
		return new UnitDouble[] { d_minAngle, d_maxAngle };
	}

	/**
	 * Both angles change together and raise a single change event.
	 */
	public void setSprayAngle(UnitDouble min, UnitDouble max) {
		d_minAngle = min;
		d_maxAngle = max;
		changedEvt();
	}

	@Override
	public void takeDepSnapshot(DepList list) {
		// The particle is a WEAK link, unlike the STRONG link that nozzles and sprinklers keep to
		// their spray model.
		list.add(DLink.WEAK, d_particle);
	}

	@Override
	public <T extends IPyroObject> void removeInvalidReplacements(T old, Set<T> replacements) {
		// Candidates are trimmed to Particle instances only when the object being replaced is this
		// model's particle.
		if (old == d_particle)
			Util.removeAllNotOfType(replacements, Particle.class);
	}

	@Override
	public Task taskReplaceDep(IPyroObject old, IPyroObject repl) {
		// A null old object, or any object other than the current particle, gives the no-op task.
		if (old == null || old != d_particle)
			return EmptyTask.INSTANCE;
		return new AReplaceRefTask<Particle>(old, repl) {
			@Override
			protected void set(Particle p) {
				setParticle(p);
			}
		};
	}

	@Override
	public Task taskUpdateDep(IPyroObject changed, Collection<Object> hints) {
		// Only the particle's reference is held, so a change inside it needs no update.
		return EmptyTask.INSTANCE;
	}

	@Override
	public boolean equals(Object o) {
		if (!super.equals(o))
			return false;
		// This cast is safe only because super.equals has already returned false for objects that
		// cannot be cast.
		SprayModel m = (SprayModel) o;
		return theUtil.equal(d_particle, m.d_particle) && theUtil.equal(d_kFactor, m.d_kFactor)
				&& theUtil.equal(d_pressure, m.d_pressure) && theUtil.equal(d_velocity, m.d_velocity)
				&& theUtil.equal(d_minAngle, m.d_minAngle) && theUtil.equal(d_maxAngle, m.d_maxAngle);
	}
}
