/*
 * Models an aspiration detector as a detector point plus a list of immutable sampler lines, each
 * tying an AspiratorSampler to a flow rate and a delay. The aspirator reports its samplers to the
 * dependency system as weak links in takeDepSnapshot. When a sampler is replaced or deleted,
 * taskReplaceDep builds an undoable task that rewrites the lines. The list is only ever swapped
 * whole through setSamplerLines, never edited in place, which lets undo put back the earlier list
 * object unchanged.
 */
package eltabex.domain.devices.aspiration;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import eltabex.domain.IPyroObject;
import eltabex.domain.dependencies.DLink;
import eltabex.domain.dependencies.DepList;
import eltabex.domain.dependencies.IDirectDependent;
import eltabex.domain.devices.detectors.ADetector;
import eltabex.domain.geom.FreePointLoc;
import eltabex.unitsystem.SIUS;
import eltabex.unitsystem.UnitSystem;
import eltabex.util.Util;

import thunderheadeng.units.UnitDouble;
import thunderheadeng.util.AUndoableTask;
import thunderheadeng.util.EmptyTask;
import thunderheadeng.util.Task;
import thunderheadeng.util.theUtil;

/**
 * An aspiration smoke detector (FDS DEVC QUANTITY='ASPIRATION'): draws air through pipes from its samplers and
 * trips on the obscuration of the mixed sample.
 */
public class Aspirator extends ADetector implements IDirectDependent {
	static final long serialVersionUID = 1L;

	/** A pipe from a sampler: its flow rate and transport delay. Immutable. */
	public static class SamplerLine implements Serializable {
		static final long serialVersionUID = 1L;

		public final AspiratorSampler d_sampler;
		public final UnitDouble d_flowrate, d_delay;

		/** A line from sampler with the default flow rate and delay. */
		public SamplerLine(AspiratorSampler sampler) {
			this(sampler, SIUS.newud(0.1, UnitSystem.MASS_FLOW_RATE), SIUS.newud(20, UnitSystem.TIME));
		}

		public SamplerLine(AspiratorSampler sampler, UnitDouble flowrate, UnitDouble delay) {
			d_sampler = sampler;
			d_flowrate = flowrate;
			d_delay = delay;
		}

		@Override
		public boolean equals(Object o) {
			return o instanceof SamplerLine && theUtil.equal(d_sampler, ((SamplerLine) o).d_sampler)
					&& theUtil.equal(d_flowrate, ((SamplerLine) o).d_flowrate)
					&& theUtil.equal(d_delay, ((SamplerLine) o).d_delay);
		}

		@Override
		public int hashCode() {
			// Leaves out the sampler but stays consistent with equals, since equal lines always
			// share flow rate and delay.
			return theUtil.hashCode(d_flowrate) * 31 + theUtil.hashCode(d_delay);
		}
	}

	private UnitDouble d_bypassFlowrate;
	/**
	 * Replaced, never mutated, after construction; getSamplerLines hands out only a read-only view
	 * of it.
	 */
	private List<SamplerLine> d_lines = new ArrayList<>();

	public Aspirator(String name, FreePointLoc loc) {
		this(name, SIUS.newud(0, UnitSystem.MASS_FLOW_RATE), loc);
	}

	public Aspirator(String name, UnitDouble bypassFlowrate, FreePointLoc loc) {
		super(name, loc);
		d_bypassFlowrate = bypassFlowrate;
	}

	/** @return the flow drawn from outside the samplers (FDS BYPASS_FLOWRATE). */
	public UnitDouble getBypassFlowrate() {
		return d_bypassFlowrate;
	}

	public void setBypassFlowrate(UnitDouble flowrate) {
		d_bypassFlowrate = flowrate;
		changedEvt();
	}

	/** @return the sampler lines; not modifiable. */
	public List<SamplerLine> getSamplerLines() {
		return Collections.unmodifiableList(d_lines);
	}

	public void setSamplerLines(List<SamplerLine> lines) {
		// Copies the argument so that later changes to the caller's list cannot reach the
		// aspirator.
		d_lines = new ArrayList<>(lines);
		changedEvt();
	}

	@Override
	public void takeDepSnapshot(DepList list) {
		for (SamplerLine l : d_lines)
			list.add(DLink.WEAK, l.d_sampler);
	}

	@Override
	public <T extends IPyroObject> void removeInvalidReplacements(T old, Set<T> replacements) {
		// Only samplers may stand in for a sampler, which matches taskReplaceDep dropping any line
		// whose replacement is not one.
		if (old instanceof AspiratorSampler)
			Util.removeAllNotOfType(replacements, AspiratorSampler.class);
	}

	/** Moves the old sampler's lines to the replacement, or removes them if there is none. */
	@Override
	public Task taskReplaceDep(IPyroObject old, IPyroObject repl) {
		// Example: lines [A 0.1/20, B, A 0.2/5] with A replaced by C become [C 0.1/20, B, C
		// 0.2/5]; with no replacement they become [B].
		List<SamplerLine> lines = new ArrayList<>();
		boolean found = false;
		for (SamplerLine l : d_lines) {
			if (l.d_sampler != old) {
				lines.add(l);
				continue;
			}
			found = true;
			if (repl instanceof AspiratorSampler)
				lines.add(new SamplerLine((AspiratorSampler) repl, l.d_flowrate, l.d_delay));
		}
		if (!found)
			return EmptyTask.INSTANCE;
		// Undo can reuse the current list because setSamplerLines installs a fresh copy instead of
		// changing this one.
		final List<SamplerLine> oldLines = d_lines, newLines = lines;
		return new AUndoableTask() {
			@Override
			public void run() {
				setSamplerLines(newLines);
			}

			@Override
			public void undo() {
				setSamplerLines(oldLines);
			}
		};
	}

	@Override
	public Task taskUpdateDep(IPyroObject changed, Collection<Object> hints) {
		return EmptyTask.INSTANCE;
	}

	@Override
	public Object clone() {
		Aspirator clone = (Aspirator) super.clone();
		// Copying the list keeps the clone's lines apart from the original's; the lines themselves
		// are immutable, so they can be shared.
		clone.d_lines = new ArrayList<>(d_lines);
		return clone;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof Aspirator && super.equals(o)
				&& theUtil.equal(d_bypassFlowrate, ((Aspirator) o).d_bypassFlowrate)
				&& d_lines.equals(((Aspirator) o).d_lines);
	}
}
