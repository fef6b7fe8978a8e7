package eltabex.legacy_2012_1;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import eltabex.legacy_2012_1.domain.Composite;
import eltabex.legacy_2012_1.domain.ExSpecList;
import eltabex.legacy_2012_1.domain.FDSRun;
import eltabex.legacy_2012_1.domain.FloorManager;
import eltabex.legacy_2012_1.domain.GeomLocator;
import eltabex.legacy_2012_1.domain.GeomProximity;
import eltabex.legacy_2012_1.domain.Grid;
import eltabex.legacy_2012_1.domain.IPyroGeomSrc;
import eltabex.legacy_2012_1.domain.IPyroObject;
import eltabex.legacy_2012_1.domain.Serialized;
import eltabex.legacy_2012_1.domain.boundcond.mat.MaterialManager;
import eltabex.legacy_2012_1.domain.boundcond.surf.SurfaceManager;
import eltabex.legacy_2012_1.domain.dependencies.DepSnapshot;
import eltabex.legacy_2012_1.domain.devices.IDevice;
import eltabex.legacy_2012_1.domain.geom.FDSObject;
import eltabex.legacy_2012_1.domain.geom.IHole;
import eltabex.legacy_2012_1.domain.geom.IObstruction;
import eltabex.legacy_2012_1.domain.hvac.HvacComponent;
import eltabex.legacy_2012_1.domain.output.StatisticMgr;
import eltabex.legacy_2012_1.domain.particle.Particle;
import eltabex.legacy_2012_1.domain.rasterization.RasterizationOptions;
import eltabex.legacy_2012_1.io.EltaBexObjectInputStream;
import eltabex.legacy_2012_1.thunderheadeng.gui.Mediator;

import thunderheadeng.util.Events;

/**
 * A model of the 2012 version, as read from a model file of that version: its lists, the events its objects report,
 * and the searches of its geometry (used to cut holes in the display). It is converted to the current model by
 * eltabex.io.eltabexV5V6.ConvertModel.
 */
public class PyroMod implements Mediator {
	public static final Object EVT_VISIBILITY_CHANGED = "EVT_VISIBILITY_CHANGED";
	public static final Object EVT_APPEARANCE = "EVT_APPEARANCE";
	public static final Object EVT_FILENAME_CHANGED = "EVT_FILENAME_CHANGED";

	private final Events d_events = new Events();
	private final GeomLocator d_locator = new GeomLocator();
	private final GeomProximity d_prox = new GeomProximity(this);
	private Serialized d_ser = new Serialized();
	private int d_pauses;

	public PyroMod() {
		attach();
	}

	/** Replaces the model's contents with the model read from a 2012 model file. */
	public void openModel(EltaBexObjectInputStream is, boolean clearHistory) throws IOException, ClassNotFoundException {
		Serialized ser = (Serialized) is.readObject();
		for (IPyroGeomSrc g : getAllGeom())
			d_locator.remove(g);
		d_ser = ser;
		attach();
		d_events.changed(this, EVT_FILENAME_CHANGED);
	}

	/** Makes the lists' objects belong to the model and their groups, and indexes their geometry. */
	private void attach() {
		for (Composite<?> list : getMembers()) {
			list.setDomain(this);
			setParents(list);
		}
		for (IPyroGeomSrc g : getAllGeom()) {
			d_locator.add(g);
			if (g instanceof IHole || g instanceof IObstruction)
				d_prox.add(g);
		}
		d_prox.update();
	}

	private static void setParents(Composite<?> c) {
		for (IPyroObject m : c.getMembers()) {
			m.setParent(c);
			if (m instanceof Composite)
				setParents((Composite<?>) m);
		}
	}

	/** @return the model's lists. */
	public List<Composite<?>> getMembers() {
		return Arrays.<Composite<?>> asList(d_ser.getObstructions(), d_ser.grids, d_ser.surfaces, d_ser.materials,
				d_ser.species, d_ser.particles, d_ser.floors, d_ser.hvac, d_ser.devices, d_ser.statistics);
	}

	/** @return every object of the model that has geometry. */
	public List<IPyroGeomSrc> getAllGeom() {
		List<IPyroGeomSrc> all = new ArrayList<IPyroGeomSrc>();
		for (Composite<?> list : getMembers())
			all.addAll(list.flatten(IPyroGeomSrc.class));
		return all;
	}

	/** @return the geometry tree; its leaves are the model's objects. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public Composite<FDSObject> getObstructions() {
		return (Composite) d_ser.getObstructions();
	}

	public Composite<Grid> getGridManager() {
		return d_ser.grids;
	}

	public SurfaceManager getSurfaceMgr() {
		return d_ser.surfaces;
	}

	public MaterialManager getMaterials() {
		return d_ser.materials;
	}

	public ExSpecList getExSpecList() {
		return d_ser.species;
	}

	public Composite<Particle> getPartList() {
		return d_ser.particles;
	}

	public FloorManager getFloors() {
		return d_ser.floors;
	}

	public Composite<HvacComponent> getHvacList() {
		return d_ser.hvac;
	}

	public Composite<IDevice> getDevices() {
		return d_ser.devices;
	}

	public StatisticMgr getStatistics() {
		return d_ser.statistics;
	}

	public String getUnprocessedRecords() {
		return d_ser.unprocessedRecords;
	}

	public RasterizationOptions getRastOptions() {
		return d_ser.rastOptions;
	}

	public FDSRun getFDSRun() {
		return d_ser.fdsRun;
	}

	public GeomLocator getGeomLocator() {
		return d_locator;
	}

	public GeomProximity getGeomProx() {
		return d_prox;
	}

	/** @return the references among all the model's objects (obj: the object they are wanted for). */
	public DepSnapshot getDependencies(IPyroObject obj) {
		List<IPyroObject> all = new ArrayList<IPyroObject>();
		for (Composite<?> list : getMembers())
			all.addAll(list.flatten(IPyroObject.class));
		return new DepSnapshot(all);
	}

	@Override
	public Events getEvents() {
		return d_events;
	}

	@Override
	public void pauseUpdates() {
		d_pauses++;
		d_events.pause();
	}

	@Override
	public void pauseUpdates(boolean updateGUI) {
		pauseUpdates();
	}

	@Override
	public boolean resumeUpdates() {
		if (d_pauses > 0)
			d_pauses--;
		return d_events.resume();
	}

	@Override
	public boolean isListening() {
		return d_pauses == 0;
	}

	@Override
	public boolean willFireOnResume() {
		return d_pauses == 1 && d_events.isModified();
	}
}
