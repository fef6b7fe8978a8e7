/*
 * A detector that, besides its thermal link model, refers to a spray model and, optionally, a dry
 * pipe. It depends strongly on the spray model and weakly on the pipe. The replacement methods
 * choose which reference to swap by comparing the old object with each reference in turn. Every
 * setter raises a change event.
 */
package eltabex.domain.devices.sprayers;

import java.util.Collection;
import java.util.Set;

import eltabex.domain.IPyroObject;
import eltabex.domain.dependencies.DLink;
import eltabex.domain.dependencies.DepList;
import eltabex.domain.dependencies.IDirectDependent;
import eltabex.domain.devices.detectors.ADetector;
import eltabex.domain.devices.detectors.SprinklerLinkModel;
import eltabex.domain.geom.FreePointLoc;
import eltabex.domain.tasks.AReplaceRefTask;
import eltabex.util.Util;

import thunderheadeng.util.EmptyTask;
import thunderheadeng.util.Task;
import thunderheadeng.util.theUtil;

/**
 * A sprinkler: its thermal link trips it, and it then sprays (after the pipe's delay if it is on a dry pipe).
 */
public class Sprinkler extends ADetector implements IDirectDependent {
	static final long serialVersionUID = 1L;

	private SprayModel d_sprayModel;
	private SprinklerLinkModel d_link;
	private DryPipe d_pipe;

	public Sprinkler(String name, FreePointLoc loc, SprayModel sprayModel, SprinklerLinkModel link) {
		super(name, loc);
		d_sprayModel = sprayModel;
		d_link = link;
	}

	public SprayModel getSprayModel() {
		return d_sprayModel;
	}

	public void setSprayModel(SprayModel sprayModel) {
		d_sprayModel = sprayModel;
		changedEvt();
	}

	public SprinklerLinkModel getLinkModel() {
		return d_link;
	}

	public void setLinkModel(SprinklerLinkModel link) {
		d_link = link;
		changedEvt();
	}

	/** @return the dry pipe the sprinkler is on, or null for a wet pipe. */
	public DryPipe getDryPipe() {
		return d_pipe;
	}

	public void setDryPipe(DryPipe pipe) {
		d_pipe = pipe;
		changedEvt();
	}

	@Override
	public void takeDepSnapshot(DepList list) {
		list.add(DLink.STRONG, d_sprayModel);
		// The pipe is recorded as a WEAK link, next to the STRONG link to the spray model.
		list.add(DLink.WEAK, d_pipe);
	}

	@Override
	public <T extends IPyroObject> void removeInvalidReplacements(T old, Set<T> replacements) {
		// Candidates are filtered to the class of whichever reference the old object matches. The
		// link model is not a recorded dependency, so replacing it leaves the set unchanged.
		if (old == d_sprayModel)
			Util.removeAllNotOfType(replacements, SprayModel.class);
		else if (old == d_pipe)
			Util.removeAllNotOfType(replacements, DryPipe.class);
	}

	@Override
	public Task taskReplaceDep(IPyroObject old, IPyroObject repl) {
		// This check must come first. On a wet pipe d_pipe is null, so a null old object would
		// otherwise match it and produce a task that replaces the pipe.
		if (old == null)
			return EmptyTask.INSTANCE;
		if (old == d_sprayModel)
			return new AReplaceRefTask<SprayModel>(old, repl) {
				@Override
				protected void set(SprayModel m) {
					setSprayModel(m);
				}
			};
		if (old == d_pipe)
			return new AReplaceRefTask<DryPipe>(old, repl) {
				@Override
				protected void set(DryPipe p) {
					setDryPipe(p);
				}
			};
		// An old object that matches neither reference, such as the link model, gives the no-op
		// task.
		return EmptyTask.INSTANCE;
	}

	@Override
	public Task taskUpdateDep(IPyroObject changed, Collection<Object> hints) {
		return EmptyTask.INSTANCE;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof Sprinkler) || !super.equals(o))
			return false;
		Sprinkler s = (Sprinkler) o;
		// Equality also requires the same spray model, link model and dry pipe, on top of
		// super.equals.
		return theUtil.equal(d_sprayModel, s.d_sprayModel) && theUtil.equal(d_link, s.d_link)
				&& theUtil.equal(d_pipe, s.d_pipe);
	}
}
