package eltabex.domain;

import java.io.Serializable;
import java.util.Collection;
import java.util.Set;

import eltabex.domain.boundcond.surf.Surface;
import eltabex.domain.dependencies.DLink;
import eltabex.domain.dependencies.DepList;
import eltabex.domain.dependencies.IDirectDependent;
import eltabex.domain.tasks.AReplaceRefTask;
import eltabex.unitsystem.SIUS;
import eltabex.unitsystem.UnitSystem;
import eltabex.util.Util;

import thunderheadeng.gui.Mediator;
import thunderheadeng.units.UnitDouble;
import thunderheadeng.util.EmptyTask;
import thunderheadeng.util.Task;
import thunderheadeng.util.theUtil;

/**
 * The simulation parameters of a model: the time span (FDS TIME) and the miscellaneous parameters (FDS MISC). Each
 * part reports its own changes.
 */
public class SimParams implements Serializable {
	static final long serialVersionUID = 1L;

	/** The simulated time span (FDS TIME). */
	public static class Time extends APyroObject {
		static final long serialVersionUID = 1L;

		private UnitDouble d_start = SIUS.newud(0, UnitSystem.TIME);
		private UnitDouble d_stop = SIUS.newud(1, UnitSystem.TIME);

		public UnitDouble getStartTime() {
			return d_start;
		}

		public void setStartTime(UnitDouble start) {
			d_start = start;
			changedEvt();
		}

		public UnitDouble getStopTime() {
			return d_stop;
		}

		public void setStopTime(UnitDouble stop) {
			d_stop = stop;
			changedEvt();
		}

		@Override
		public boolean equals(Object o) {
			return o instanceof Time && theUtil.equal(d_start, ((Time) o).d_start)
					&& theUtil.equal(d_stop, ((Time) o).d_stop);
		}
	}

	/** The surface of mesh boundaries (FDS MISC). */
	public static class Misc extends APyroObject implements IDirectDependent {
		static final long serialVersionUID = 1L;

		private Surface d_surfDefault;

		/** @return the surface of mesh boundaries (SURF_DEFAULT), or null for FDS's default (INERT). */
		public Surface getSurfDefault() {
			return d_surfDefault;
		}

		public void setSurfDefault(Surface surf) {
			d_surfDefault = surf;
			changedEvt();
		}

		@Override
		public void takeDepSnapshot(DepList list) {
			list.add(DLink.WEAK, d_surfDefault);
		}

		@Override
		public <T extends IPyroObject> void removeInvalidReplacements(T old, Set<T> replacements) {
			if (old == d_surfDefault)
				Util.removeAllNotOfType(replacements, Surface.class);
		}

		/** A deleted default surface leaves FDS's default. */
		@Override
		public Task taskReplaceDep(IPyroObject old, IPyroObject repl) {
			if (old == null || old != d_surfDefault)
				return EmptyTask.INSTANCE;
			return new AReplaceRefTask<Surface>(old, repl) {
				@Override
				protected void set(Surface s) {
					setSurfDefault(s);
				}
			};
		}

		@Override
		public Task taskUpdateDep(IPyroObject changed, Collection<Object> hints) {
			return EmptyTask.INSTANCE;
		}

		@Override
		public boolean equals(Object o) {
			if (!(o instanceof Misc))
				return false;
			Misc m = (Misc) o;
			return theUtil.equal(d_surfDefault, m.d_surfDefault);
		}
	}

	private final Time d_time = new Time();
	private final Misc d_misc = new Misc();

	public Time getTime() {
		return d_time;
	}

	public Misc getMisc() {
		return d_misc;
	}

	/** Makes the parts report their changes to the given model. */
	public void setDomain(Mediator domain) {
		d_time.setDomain(domain);
		d_misc.setDomain(domain);
	}
}
