package eltabex;

import java.awt.Component;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import eltabex.domain.Composite;
import eltabex.domain.ExSpecList;
import eltabex.domain.GeomLocator;
import eltabex.domain.GridList;
import eltabex.domain.INamed;
import eltabex.domain.IPyroGeomSrc;
import eltabex.domain.IPyroObject;
import eltabex.domain.NameGenerator;
import eltabex.domain.Serialized;
import eltabex.domain.SimParams;
import eltabex.domain.boundcond.surf.PredefSurf;
import eltabex.domain.boundcond.surf.Surface;
import eltabex.domain.boundcond.surf.SurfaceManager;
import eltabex.domain.bridge.BridgeList;
import eltabex.domain.dependencies.DepSnapshot;
import eltabex.domain.devices.DeviceManager;
import eltabex.domain.devices.sprayers.SprayModelMgr;
import eltabex.domain.evac.CorrList;
import eltabex.domain.evac.DoorList;
import eltabex.domain.evac.EntrList;
import eltabex.domain.evac.EvacList;
import eltabex.domain.evac.EvhoList;
import eltabex.domain.evac.EvssList;
import eltabex.domain.evac.ExitList;
import eltabex.domain.evac.PersList;
import eltabex.domain.geom.ModelComposite;
import eltabex.domain.hvac.HvacList;
import eltabex.domain.output.Boundaries;
import eltabex.domain.output.IsosurfaceMgr;
import eltabex.domain.output.Plot3d;
import eltabex.domain.output.ProfList;
import eltabex.domain.output.SliceList;
import eltabex.domain.output.StatisticMgr;
import eltabex.domain.particle.ParticleList;
import eltabex.domain.rasterization.FDSRasterization;
import eltabex.domain.rasterization.RasterizationOptions;
import eltabex.domain.reaction.ReactionList;
import eltabex.domain.zones.ZoneMgr;
import eltabex.io.EltaBexObjectInputStream;
import eltabex.io.EltaBexObjectOutputStream;
import eltabex.io.eltabexV4V5.Convert;
import eltabex.io.eltabexV5V6.ConvertModel;
import eltabex.treeview.TVEntryPoint;
import eltabex.treeview.TVEntryPoints;

import thunderheadeng.gui.Mediator;
import thunderheadeng.util.Events;
import thunderheadeng.util.TaskManager;
import thunderheadeng.util.Warning;
import thunderheadeng.util.WarningReport;

/**
 * The fire model: its lists of objects (held in {@link Serialized}), the events its objects report, the selection,
 * and the task manager through which every edit runs so that it can be undone.
 */
public class PyroMod implements Mediator {
	/** Change type: an object was shown or hidden. */
	public static final Object EVT_VISIBILITY_CHANGED = "EVT_VISIBILITY_CHANGED";
	/** Change type: an object was enabled or disabled for output. */
	public static final Object EVT_ENABLED_CHANGED = "EVT_ENABLED_CHANGED";
	/** Change type: members of a group were added, removed or reordered. */
	public static final Object EVT_CHILDREN_CHANGED = "EVT_CHILDREN_CHANGED";
	/** Change type: an object moved to another group. */
	public static final Object EVT_PARENT_CHANGED = "EVT_PARENT_CHANGED";
	/** Change type: the selection of an object (and of the model) changed. */
	public static final Object EVT_SEL = "EVT_SEL";
	/** Change type of the model: the additional records changed. */
	public static final Object EVT_UNPROC_RECS_CHANGED = "EVT_UNPROC_RECS_CHANGED";
	/** Change type of the model: another model was opened in it. */
	public static final Object EVT_MODEL_CHANGED = "EVT_MODEL_CHANGED";

	private final Events d_events = new Events();
	private final TaskManager d_taskMgr = new TaskManager(this);
	private final SelectionModel d_sel = new SelectionModel(this);
	private Serialized d_ser = new Serialized();
	private boolean d_debugPrinting;
	private GeomLocator d_locator;

	/**
	 * Creates a model holding only what every model holds: the predefined surfaces and species, and the outer
	 * pressure zone.
	 */
	public PyroMod() {
		this(false);
	}

	/**
	 * @param withDefaults
	 *            true to add the defaults a new model in the program starts with (the default particles).
	 */
	public PyroMod(boolean withDefaults) {
		for (Composite<?> list : getMembers())
			list.setDomain(this);
		d_ser.simParams.setDomain(this);
		d_ser.surfaces.addPredefined();
		d_ser.zones.addDefaults();
		if (withDefaults)
			d_ser.particles.addDefaults(d_ser.species);
		d_events.addObserver(events -> {
			if (d_debugPrinting)
				System.out.println("Model events: " + events.getAffectedChannels(Object.class).size() + " classes changed");
		});
	}

	@Override
	public Events getEvents() {
		return d_events;
	}

	@Override
	public void pauseUpdates() {
		d_events.pause();
	}

	/**
	 * @param updateGUI
	 *            ignored: the views always follow the events fired on resume.
	 */
	@Override
	public void pauseUpdates(boolean updateGUI) {
		d_events.pause();
	}

	@Override
	public boolean resumeUpdates() {
		return d_events.resume();
	}

	public TaskManager getTaskManager() {
		return d_taskMgr;
	}

	/**
	 * @param enabled
	 *            true to keep the index of the model's pickable objects (made now); false to drop it (it is made again
	 *            when next asked for).
	 */
	public void updateGeomSearchesEnabled(boolean enabled) {
		if (enabled)
			getGeomLocator();
		else if (d_locator != null) {
			d_events.removeObserver(d_locator);
			d_locator = null;
		}
	}

	/** @return the index of the model's pickable objects, made when first asked for. */
	public GeomLocator getGeomLocator() {
		if (d_locator == null)
			d_locator = new GeomLocator(this);
		return d_locator;
	}

	public SelectionModel getSelectionModel() {
		return d_sel;
	}

	/** Prints a line for each batch of events fired, for debugging. */
	public void setDebugPrintingEnabled(boolean enabled) {
		d_debugPrinting = enabled;
	}

	/** @return the object holding the model's saved state. */
	public Serialized getLockObj() {
		return d_ser;
	}

	/**
	 * Replaces the model's contents with the model read from a model file of the current version.
	 * 
	 * @param clearHistory
	 *            true to forget the undo history of the replaced contents.
	 */
	public void openModel(EltaBexObjectInputStream is, boolean clearHistory) throws IOException, ClassNotFoundException {
		Serialized ser = (Serialized) is.readObject();
		pauseUpdates();
		try {
			d_sel.clearSelection();
			for (Composite<?> list : getMembers())
				d_events.removed(list.flatten(IPyroObject.class));
			d_ser = ser;
			for (Composite<?> list : getMembers()) {
				list.setDomain(this);
				d_events.added(list.flatten(IPyroObject.class));
			}
			d_ser.simParams.setDomain(this);
			d_events.changed(this, EVT_MODEL_CHANGED);
		} finally {
			resumeUpdates();
		}
		if (clearHistory)
			d_taskMgr.clear();
	}

	/**
	 * Adds the contents of a model opened from a 2012 model file, converted; what cannot be kept is reported.
	 * 
	 * @param owner
	 *            the window the caller shows messages over; the conversion itself shows none.
	 */
	public void fromLegacy(Component owner, eltabex.legacy_2012_1.PyroMod old, WarningReport<Warning> report) {
		ConvertModel.fromLegacy(this, old, report);
	}

	/**
	 * Adds the contents of a model opened from a 2006 model file, converted; what cannot be kept is reported.
	 * 
	 * @param owner
	 *            the window the caller shows messages over; the conversion itself shows none.
	 */
	public void fromLegacy(Component owner, eltabex.legacy_2006_2.PyroMod old, WarningReport<Warning> report) {
		Convert.fromLegacy(this, old, report);
	}

	/** Writes the model to a model file of the current version. */
	public void saveModel(OutputStream out) throws IOException {
		EltaBexObjectOutputStream os = new EltaBexObjectOutputStream(out);
		os.writeObject(d_ser);
		os.flush();
	}

	/** @return the model's lists, in the order the model tree shows them. */
	public List<Composite<?>> getMembers() {
		List<Composite<?>> lists = new ArrayList<>();
		for (TVEntryPoint ep : TVEntryPoints.getAll())
			lists.add(ep.getCategoryRoot(this, null));
		return lists;
	}

	/**
	 * @return a generator that knows every name in the model.
	 */
	public NameGenerator getNames() {
		return getNames(INamed.class, Intl.intl("Object"));
	}

	/**
	 * @return a generator that knows the names of the model's objects of the given class.
	 */
	public NameGenerator getNames(Class<?> cls) {
		return getNames(cls, Intl.intl(cls.getSimpleName()));
	}

	private NameGenerator getNames(Class<?> cls, String base) {
		NameGenerator names = new NameGenerator(base);
		for (Composite<?> list : getMembers())
			for (Object o : list.flatten(cls))
				if (o instanceof INamed)
					names.registerName(((INamed) o).getName());
		return names;
	}

	public GridList getGridManager() {
		return d_ser.grids;
	}

	public ExSpecList getExSpecList() {
		return d_ser.species;
	}

	public ReactionList getReactions() {
		return d_ser.reactions;
	}

	public SurfaceManager getSurfaceMgr() {
		return d_ser.surfaces;
	}

	/** @return the surface obstructions get when none is given. */
	public Surface getDefaultSurface() {
		return d_ser.surfaces.get(PredefSurf.INERT);
	}

	public ParticleList getPartList() {
		return d_ser.particles;
	}

	public ZoneMgr getZones() {
		return d_ser.zones;
	}

	public HvacList getHvacList() {
		return d_ser.hvac;
	}

	public DeviceManager getDevices() {
		return d_ser.devices;
	}

	/** @return the devices whose logic outputs can drive other objects' inputs. */
	public DeviceManager getControls() {
		return d_ser.devices;
	}

	public SprayModelMgr getSprayModels() {
		return d_ser.sprayModels;
	}

	/** @return the objects that join others (HVAC duct losses, zone leaks). */
	public BridgeList getBridges() {
		return d_ser.bridges;
	}

	public PersList getPersList() {
		return d_ser.pers;
	}

	public ExitList getExitList() {
		return d_ser.exits;
	}

	public EntrList getEntrList() {
		return d_ser.entrs;
	}

	public DoorList getDoorList() {
		return d_ser.doors;
	}

	public CorrList getCorrList() {
		return d_ser.corrs;
	}

	public EvacList getEvacList() {
		return d_ser.evacs;
	}

	public EvhoList getEvhoList() {
		return d_ser.evhos;
	}

	public EvssList getEvssList() {
		return d_ser.evsses;
	}

	public SliceList getSlcfList() {
		return d_ser.slices;
	}

	public IsosurfaceMgr getIsofList() {
		return d_ser.isosurfaces;
	}

	public ProfList getProfList() {
		return d_ser.profiles;
	}

	public StatisticMgr getStatistics() {
		return d_ser.statistics;
	}

	/** @return the geometry root: obstructions, vents, holes and their groups. */
	public ModelComposite getObstructions() {
		return d_ser.obstructions;
	}

	public SimParams getSimParams() {
		return d_ser.simParams;
	}

	public Boundaries getBoundaries() {
		return d_ser.boundaries;
	}

	public Plot3d getPlot3d() {
		return d_ser.plot3d;
	}

	/** @return every object of the model that has geometry. */
	public Collection<IPyroGeomSrc> getAllGeom() {
		List<IPyroGeomSrc> all = new ArrayList<>();
		for (Composite<?> list : getMembers())
			all.addAll(list.flatten(IPyroGeomSrc.class));
		return all;
	}

	/** @return the options FDS blocks are made with. */
	public RasterizationOptions getRastOptions() {
		return d_ser.rastOptions;
	}

	public void setRastProps(RasterizationOptions options) {
		d_ser.rastOptions = options;
	}

	/** @return the rasterizer of the model's objects into FDS blocks, with the model's options. */
	public FDSRasterization getRasterizations() {
		return new FDSRasterization(this, d_ser.rastOptions);
	}

	/** @return the dependencies among all the model's objects. */
	public DepSnapshot getDependencies() {
		return getDependencies(Collections.<IPyroObject> emptyList());
	}

	/** @return the dependencies on obj. */
	public DepSnapshot getDependencies(IPyroObject obj) {
		return getDependencies(Collections.singletonList(obj));
	}

	/** @return the dependencies on the given objects. */
	public DepSnapshot getDependencies(Collection<? extends IPyroObject> objs) {
		DepSnapshot snap = new DepSnapshot(objs);
		snap.start(this, d_ser);
		return snap;
	}

	public String getUnprocessedRecords() {
		return d_ser.unprocessedRecords;
	}

	public void setUnprocessedRecords(String records) {
		d_ser.unprocessedRecords = records == null ? "" : records;
	}
}
