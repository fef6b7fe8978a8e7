/*
 * Models a box filled with particles. Small immutable classes describe the starting droplet count
 * and the way mass is inserted, and their equals methods let the setters skip values equal to the
 * current ones. Three IObjectProp adapters give Composite get and set access to the particle,
 * insertion and droplet count through the ordinary setters. The droplet count is computed from the
 * box volume, which is read from the bounds. The particle is a strong dependency and is swapped
 * through setParticle when it is replaced.
 */
package eltabex.domain.geom;

import java.awt.Color;
import java.io.Serializable;
import java.util.Objects;

import javax.vecmath.Point3d;

import eltabex.domain.Composite;
import eltabex.domain.IPyroObject;
import eltabex.domain.dependencies.DLink;
import eltabex.domain.dependencies.DepList;
import eltabex.domain.particle.Particle;
import eltabex.domain.rasterization.IFDSObjProps;
import eltabex.domain.tasks.AReplaceRefTask;
import eltabex.geom.Geometry;
import eltabex.unitsystem.SIUS;
import eltabex.unitsystem.UnitSystem;

import thunderheadeng.geometry.AABox;
import thunderheadeng.geometry.objs.AABoxGeom;
import thunderheadeng.geometry.objs.IGeom;
import thunderheadeng.scene3d.geom.DisplayGeom;
import thunderheadeng.scene3d.geom.IDisplayProps;
import thunderheadeng.scene3d.geom.IPrimProps;
import thunderheadeng.units.UnitDouble;
import thunderheadeng.util.Task;
import thunderheadeng.util.theUtil;

/**
 * A box filled with particles at the start or periodically (FDS INIT with PART_ID).
 */
public class PartCloud extends AFDSObject {
	static final long serialVersionUID = 1L;

	/** Colour of a cloud without one of its own. */
	public static final Color DEF_COLOR = new Color(0, 128, 255, 96);

	/** How many droplets a cloud starts with. */
	public interface IDropletCount extends Serializable {
		/** @return the number of droplets in a cloud of the given volume. */
		int getNumDrops(UnitDouble volume);
	}

	/** A fixed number of droplets (FDS N_PARTICLES). */
	public static class ConstDropletCount implements IDropletCount {
		static final long serialVersionUID = 1L;

		public final int d_dropCount;

		public ConstDropletCount() {
			// With no argument, the count is 1000 droplets.
			this(1000);
		}

		public ConstDropletCount(int dropCount) {
			d_dropCount = dropCount;
		}

		@Override
		public int getNumDrops(UnitDouble volume) {
			// The volume is ignored, so a larger box gets the same count.
			return d_dropCount;
		}

		@Override
		public boolean equals(Object o) {
			return o instanceof ConstDropletCount && d_dropCount == ((ConstDropletCount) o).d_dropCount;
		}

		@Override
		public int hashCode() {
			// The hash is the count itself, which matches equals.
			return d_dropCount;
		}
	}

	/** A number of droplets per volume. */
	public static class DropDensityCount implements IDropletCount {
		static final long serialVersionUID = 1L;

		public final UnitDouble d_density;

		public DropDensityCount() {
			// The default is 1000 in the SI unit of droplet density.
			this(SIUS.newud(1000, UnitSystem.DROPLET_DENSITY));
		}

		public DropDensityCount(UnitDouble density) {
			d_density = density;
		}

		@Override
		public int getNumDrops(UnitDouble volume) {
			// Both values are converted to SI before they are multiplied, and the result is
			// rounded. For example, a density of 1000 per cubic metre in 0.5 cubic metres gives
			// 500 droplets, and in 0.0004 cubic metres it gives round(0.4) = 0.
			return (int) Math.round(d_density.getValue(SIUS.unit(UnitSystem.DROPLET_DENSITY))
					* volume.getValue(SIUS.unit(UnitSystem.VOLUME)));
		}

		@Override
		public boolean equals(Object o) {
			return o instanceof DropDensityCount && d_density.equals(((DropDensityCount) o).d_density);
		}

		@Override
		public int hashCode() {
			return d_density.hashCode();
		}
	}

	/** When and how much particle mass is inserted. */
	public interface IInsertion extends Serializable {
	}

	/** Inserted once at the start (FDS MASS_PER_VOLUME). */
	public static class InsertOnce implements IInsertion {
		static final long serialVersionUID = 1L;

		public final UnitDouble massPerVolume;

		public InsertOnce(UnitDouble massPerVolume) {
			this.massPerVolume = massPerVolume;
		}

		@Override
		public boolean equals(Object o) {
			// Objects.equals treats two null masses as equal.
			return o instanceof InsertOnce && Objects.equals(massPerVolume, ((InsertOnce) o).massPerVolume);
		}

		@Override
		public int hashCode() {
			return Objects.hashCode(massPerVolume);
		}
	}

	/** Inserted every dt (FDS DT_INSERT, MASS_PER_TIME). */
	public static class InsertPeriodically implements IInsertion {
		static final long serialVersionUID = 1L;

		public final UnitDouble dt, massPerTime;

		public InsertPeriodically(UnitDouble dt, UnitDouble massPerTime) {
			this.dt = dt;
			this.massPerTime = massPerTime;
		}

		@Override
		public boolean equals(Object o) {
			// Both the interval and the mass rate must match, and either may be null.
			return o instanceof InsertPeriodically && Objects.equals(dt, ((InsertPeriodically) o).dt)
					&& Objects.equals(massPerTime, ((InsertPeriodically) o).massPerTime);
		}

		@Override
		public int hashCode() {
			return Objects.hash(dt, massPerTime);
		}
	}

	/**
	 * The adapter writes through setParticle, so an unchanged particle causes no event.
	 */
	public static final Composite.IObjectProp partProp = new Composite.AObjectProp<PartCloud, Particle>(PartCloud.class) {
		@Override
		public void set(PartCloud c, Particle p) {
			c.setParticle(p);
		}

		@Override
		public Object get(PartCloud c) {
			return c.getParticle();
		}
	};

	/**
	 * Writes go through setInsertion, which compares by equals.
	 */
	public static final Composite.IObjectProp insertionProp = new Composite.AObjectProp<PartCloud, IInsertion>(
			PartCloud.class) {
		@Override
		public void set(PartCloud c, IInsertion i) {
			c.setInsertion(i);
		}

		@Override
		public Object get(PartCloud c) {
			return c.getInsertion();
		}
	};

	/**
	 * Writes go through setInitDrops, so an equal count causes no event.
	 */
	public static final Composite.IObjectProp initDropsProp = new Composite.AObjectProp<PartCloud, IDropletCount>(
			PartCloud.class) {
		@Override
		public void set(PartCloud c, IDropletCount n) {
			c.setInitDrops(n);
		}

		@Override
		public Object get(PartCloud c) {
			return c.getInitDrops();
		}
	};

	private IGeom d_geom;
	private Particle d_particle;
	private IInsertion d_insertion;
	/**
	 * A new cloud starts with the default of 1000 droplets.
	 */
	private IDropletCount d_initDrops = new ConstDropletCount();

	public PartCloud(String name, Particle particle, AABoxGeom geom) {
		super(name);
		d_particle = particle;
		d_geom = geom;
		// By default, mass is inserted every 0.01 time units at 1 mass-per-time unit, both in SI.
		d_insertion = new InsertPeriodically(SIUS.newud(0.01, UnitSystem.TIME), SIUS.newud(1, UnitSystem.MASS_PER_TIME));
	}

	public Particle getParticle() {
		return d_particle;
	}

	public void setParticle(Particle particle) {
		// Particles are compared by identity, while insertion and droplet count are compared by
		// value.
		if (particle == d_particle)
			return;
		d_particle = particle;
		changedEvt();
	}

	public IInsertion getInsertion() {
		return d_insertion;
	}

	public void setInsertion(IInsertion insertion) {
		if (theUtil.equal(insertion, d_insertion))
			return;
		d_insertion = insertion;
		changedEvt();
	}

	public IDropletCount getInitDrops() {
		return d_initDrops;
	}

	public void setInitDrops(IDropletCount count) {
		if (theUtil.equal(count, d_initDrops))
			return;
		d_initDrops = count;
		changedEvt();
	}

	/** @return the number of droplets the cloud starts with. */
	public int getNumDrops() {
		// The volume is read from the current bounds on every call, so resizing the box changes
		// the result for a density-based count.
		return d_initDrops.getNumDrops(getVolume());
	}

	/** @return the volume of the cloud's box. */
	public UnitDouble getVolume() {
		Point3d min = getBounds().getMin(), max = getBounds().getMax();
		// The extents of the bounds are multiplied; for example, a box 2 by 1 by 0.5 gives 1.
		return new UnitDouble((max.x - min.x) * (max.y - min.y) * (max.z - min.z), SIUS.unit(UnitSystem.VOLUME));
	}

	/** FDS INIT records cannot be switched by devices. */
	@Override
	public boolean isControllable() {
		return false;
	}

	@Override
	public IGeom getGeom() {
		return d_geom;
	}

	/** The cloud fills the bounds of geom. */
	@Override
	public void setGeom(IGeom geom, boolean optimize) {
		// A non-box geometry becomes a box over its bounds before it is finalized, so the stored
		// geometry is finalized either way.
		IGeom g = geom instanceof AABoxGeom ? geom : new AABoxGeom(geom.getBoundingBox(new AABox()));
		g = Geometry.finalize(g, optimize);
		if (g == d_geom)
			return;
		d_geom = g;
		changedEvt();
	}

	/** Particle clouds are not made into FDS blocks. */
	@Override
	public IFDSObjProps getFragGenerator() {
		// Callers must handle null here, because no block generator exists for a cloud.
		return null;
	}

	@Override
	public DisplayGeom getDisplayGeom(IDisplayProps props) {
		// Only the first colour is used, and a null colour falls back to DEF_COLOR.
		Color c = getColors()[0];
		return new DisplayGeom(d_geom, new IPrimProps.Face(c == null ? DEF_COLOR : c, null, 2));
	}

	@Override
	public void takeDepSnapshot(DepList deps) {
		super.takeDepSnapshot(deps);
		// The particle is listed along with whatever the superclass records.
		deps.add(DLink.STRONG, d_particle);
	}

	@Override
	public Task taskReplaceDep(IPyroObject old, IPyroObject repl) {
		// References other than the current particle are left to the superclass.
		if (old != d_particle)
			return super.taskReplaceDep(old, repl);
		// The task gets the old and new particle and applies the one it is given through
		// setParticle.
		return new AReplaceRefTask<Particle>(old, repl) {
			@Override
			protected void set(Particle p) {
				setParticle(p);
			}
		};
	}
}
