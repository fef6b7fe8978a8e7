/*
 * A point device that sprays when a logic signal reaches its input pin. Its spray settings come
 * from a SprayModel that it holds as a strong dependency, and it can share that model with other
 * devices. Its place is a FreePointLoc, drawn as a single vertex. The dependency methods let the
 * model swap the spray model for another SprayModel through a replacement task that calls
 * setSprayModel, so a change event fires.
 */
package eltabex.domain.devices.sprayers;

import java.awt.Color;
import java.util.Collection;
import java.util.Set;

import javax.vecmath.Point3d;

import eltabex.domain.IPyroObject;
import eltabex.domain.dependencies.DLink;
import eltabex.domain.dependencies.DepList;
import eltabex.domain.dependencies.IDirectDependent;
import eltabex.domain.devices.ADevice;
import eltabex.domain.devices.FreePointGeom;
import eltabex.domain.devices.IFreePointDevice;
import eltabex.domain.geom.FreePointLoc;
import eltabex.domain.signals.IInPin;
import eltabex.domain.signals.ISignalSink;
import eltabex.domain.signals.OneLogicInPin;
import eltabex.domain.tasks.AReplaceRefTask;
import eltabex.geom.Geometry;
import eltabex.util.Util;

import thunderheadeng.geometry.objs.IGeom;
import thunderheadeng.geometry.objs.Point;
import thunderheadeng.scene3d.geom.DisplayGeom;
import thunderheadeng.scene3d.geom.IDisplayProps;
import thunderheadeng.scene3d.geom.IPrimProps;
import thunderheadeng.util.EmptyTask;
import thunderheadeng.util.Task;
import thunderheadeng.util.theUtil;

/**
 * A nozzle: sprays when its control input is on (FDS DEVC with a spray PROP, QUANTITY='TIME').
 */
public class Nozzle extends ADevice implements IFreePointDevice, ISignalSink, IDirectDependent {
	static final long serialVersionUID = 1L;

	private static final IPrimProps s_primProps = new IPrimProps.Vertex(new Color(0.2f, 0.4f, 1f), 10d);
	/**
	 * A point at the origin that getGeom pairs with d_loc, so the nozzle's position lives only in
	 * the location.
	 */
	private static final IGeom s_baseGeom = new Point(new Point3d(0, 0, 0));

	/**
	 * Starts at a default location until setLocation or setGeom moves it.
	 */
	private FreePointLoc d_loc = new FreePointLoc();
	private SprayModel d_sprayModel;
	private OneLogicInPin d_inPin = new OneLogicInPin(this);

	public Nozzle(String name, SprayModel sprayModel) {
		super(name);
		d_sprayModel = sprayModel;
	}

	public SprayModel getSprayModel() {
		return d_sprayModel;
	}

	public void setSprayModel(SprayModel sprayModel) {
		d_sprayModel = sprayModel;
		changedEvt();
	}

	@Override
	public FreePointLoc getLocation() {
		return d_loc;
	}

	@Override
	public void setLocation(FreePointLoc loc) {
		d_loc = loc;
		changedEvt();
	}

	@Override
	public IInPin getInputPin() {
		return d_inPin;
	}

	@Override
	public IGeom getGeom() {
		// Built anew on each call from the current location, so an earlier result does not follow
		// later moves.
		return new FreePointGeom(d_loc, s_baseGeom);
	}

	@Override
	public void setGeom(IGeom geom, boolean isFinal) {
		// The geometry is finalized before its type is tested. A FreePointGeom replaces the whole
		// location, and a plain Point only moves d_loc to its coordinates through setLoc. Any
		// other shape is ignored without a change event.
		geom = Geometry.finalize(geom, isFinal);
		if (geom instanceof FreePointGeom)
			setLocation(((FreePointGeom) geom).loc);
		else if (geom instanceof Point)
			setLocation(d_loc.setLoc(((Point) geom).loc));
	}

	@Override
	public DisplayGeom getDisplayGeom(IDisplayProps props) {
		return new DisplayGeom(getGeom(), s_primProps);
	}

	@Override
	public void takeDepSnapshot(DepList list) {
		// The spray model is the nozzle's only dependency, and it is recorded as STRONG.
		list.add(DLink.STRONG, d_sprayModel);
	}

	@Override
	public <T extends IPyroObject> void removeInvalidReplacements(T old, Set<T> replacements) {
		// The set is filtered to SprayModel candidates only when the object being replaced is the
		// current spray model; otherwise it is left unchanged.
		if (old == d_sprayModel)
			Util.removeAllNotOfType(replacements, SprayModel.class);
	}

	@Override
	public Task taskReplaceDep(IPyroObject old, IPyroObject repl) {
		// A null old object, or any object other than the current spray model, yields the no-op
		// task.
		if (old == null || old != d_sprayModel)
			return EmptyTask.INSTANCE;
		return new AReplaceRefTask<SprayModel>(old, repl) {
			@Override
			protected void set(SprayModel m) {
				// Goes through setSprayModel so that a change event fires each time the reference
				// is set.
				setSprayModel(m);
			}
		};
	}

	@Override
	public Task taskUpdateDep(IPyroObject changed, Collection<Object> hints) {
		// The nozzle holds only a reference to the spray model, so a change inside it needs no
		// update here.
		return EmptyTask.INSTANCE;
	}

	@Override
	public Object clone() {
		Nozzle clone = (Nozzle) super.clone();
		// The copy's pin is cloned with the copy as its owner, replacing the pin reference
		// inherited from super.clone.
		clone.d_inPin = (OneLogicInPin) d_inPin.clone(clone);
		return clone;
	}

	@Override
	public boolean equals(Object o) {
		// On top of super.equals, this requires an equal location, spray model and input pin.
		return o instanceof Nozzle && super.equals(o) && d_loc.equals(((Nozzle) o).d_loc)
				&& theUtil.equal(d_sprayModel, ((Nozzle) o).d_sprayModel) && d_inPin.equals(((Nozzle) o).d_inPin);
	}
}
