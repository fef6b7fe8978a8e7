package eltabex.legacy_2012_1.domain.geom;

import java.awt.Color;
import java.io.Serializable;

import eltabex.legacy_2012_1.domain.particle.Particle;
import eltabex.legacy_2012_1.domain.rasterization.IFDSObjProps;
import eltabex.legacy_2012_1.thunderheadeng.geometry.objs.AABoxGeom;
import eltabex.legacy_2012_1.thunderheadeng.geometry.objs.IGeom;
import eltabex.legacy_2012_1.thunderheadeng.scene3d.geom.DisplayGeom;
import eltabex.legacy_2012_1.thunderheadeng.scene3d.geom.IPrimProps;
import eltabex.legacy_2012_1.thunderheadeng.units.UnitDouble;

import thunderheadeng.scene3d.geom.IDisplayProps;

/** A box of a 2012 model filled with particles at the start, or periodically. */
public class PartCloud extends AFDSObject {
	static final long serialVersionUID = 1L;

	private static final Color DEF_COLOR = new Color(0.7f, 0.7f, 0.9f, 0.2f);

	/** How many droplets the cloud starts with. */
	public interface IDropletCount extends Serializable {
	}

	/** A fixed number of droplets. */
	public static class ConstDropletCount implements IDropletCount {
		static final long serialVersionUID = 1L;
		public final int count;

		public ConstDropletCount(int count) {
			this.count = count;
		}
	}

	/** When the particles are put in. */
	public interface IInsertion extends Serializable {
	}

	/** Once, at the start, with a mass per volume. */
	public static class InsertOnce implements IInsertion {
		static final long serialVersionUID = 1L;
		public final UnitDouble massPerVolume;

		public InsertOnce(UnitDouble massPerVolume) {
			this.massPerVolume = massPerVolume;
		}
	}

	/** Every dt, a mass per time. */
	public static class InsertPeriodically implements IInsertion {
		static final long serialVersionUID = 1L;
		public final UnitDouble dt, massPerTime;

		public InsertPeriodically(UnitDouble dt, UnitDouble massPerTime) {
			this.dt = dt;
			this.massPerTime = massPerTime;
		}
	}

	private Particle d_particle;
	private AABoxGeom d_geom;
	private IInsertion d_insertion;
	private IDropletCount d_initDrops;
	private boolean d_static;

	public PartCloud(String name, Particle particle, AABoxGeom geom) {
		super(name);
		d_particle = particle;
		d_geom = geom;
	}

	public Particle getParticle() {
		return d_particle;
	}

	public IInsertion getInsertion() {
		return d_insertion;
	}

	public void setInsertion(IInsertion insertion) {
		d_insertion = insertion;
		changedEvt();
	}

	public IDropletCount getInitDrops() {
		return d_initDrops;
	}

	public void setInitDrops(IDropletCount count) {
		d_initDrops = count;
		changedEvt();
	}

	/** @return true if the particles do not move. */
	public boolean isStatic() {
		return d_static;
	}

	public void setStatic(boolean isStatic) {
		d_static = isStatic;
		changedEvt();
	}

	@Override
	public AABoxGeom getGeom() {
		return d_geom;
	}

	/** Only a box can be a particle cloud's geometry; other geometry is ignored. */
	@Override
	public void setGeom(IGeom geom, boolean finalPass) {
		if (geom instanceof AABoxGeom) {
			d_geom = (AABoxGeom) geom;
			changedEvt();
		}
	}

	/** Particle clouds are not rasterized. */
	@Override
	public IFDSObjProps getFragGenerator() {
		return null;
	}

	@Override
	public DisplayGeom getDisplayGeom(IDisplayProps props) {
		Color c = getColors()[0];
		return new DisplayGeom(d_geom, new IPrimProps.Face(c == null ? DEF_COLOR : c, null, false));
	}
}
