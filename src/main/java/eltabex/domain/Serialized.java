/*
 * Holds a whole model as one serializable object, so Java serialization can save or load it in one
 * piece. Each list, the model-wide settings and the kept FDS text are separate public fields.
 * Every field starts as a new instance, so a freshly built object has no null parts.
 */
package eltabex.domain;

import java.io.Serializable;

import eltabex.domain.boundcond.surf.SurfaceManager;
import eltabex.domain.bridge.BridgeList;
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
import eltabex.domain.rasterization.RasterizationOptions;
import eltabex.domain.reaction.ReactionList;
import eltabex.domain.zones.ZoneMgr;

/**
 * The saved state of a model: its lists as public fields (compared field by field by the round-trip test), the
 * model-wide records and settings, and the FDS text kept with the model.
 */
public class Serialized implements Serializable {
	/**
	 * A fixed version ID stops Java serialization from deriving one from the class shape, so
	 * adding or reordering fields does not on its own make saved models unreadable.
	 */
	static final long serialVersionUID = 1L;

	/**
	 * Each list is created by its no-argument constructor, so any list that is not written over
	 * when the object is filled stays usable instead of null.
	 */
	public GridList grids = new GridList();
	public ExSpecList species = new ExSpecList();
	public ReactionList reactions = new ReactionList();
	public SurfaceManager surfaces = new SurfaceManager();
	public ParticleList particles = new ParticleList();
	public ZoneMgr zones = new ZoneMgr();
	public HvacList hvac = new HvacList();
	public DeviceManager devices = new DeviceManager();
	public SprayModelMgr sprayModels = new SprayModelMgr();
	public BridgeList bridges = new BridgeList();
	public PersList pers = new PersList();
	public ExitList exits = new ExitList();
	public EntrList entrs = new EntrList();
	public DoorList doors = new DoorList();
	public CorrList corrs = new CorrList();
	public EvacList evacs = new EvacList();
	public EvhoList evhos = new EvhoList();
	public EvssList evsses = new EvssList();
	public SliceList slices = new SliceList();
	public IsosurfaceMgr isosurfaces = new IsosurfaceMgr();
	public ProfList profiles = new ProfList();
	public StatisticMgr statistics = new StatisticMgr();
	public ModelComposite obstructions = new ModelComposite();

	/**
	 * Its Time and Misc parts report changes to the model set through SimParams.setDomain, which
	 * passes that model on to both parts.
	 */
	public SimParams simParams = new SimParams();
	public Boundaries boundaries = new Boundaries();
	public Plot3d plot3d = new Plot3d();
	public RasterizationOptions rastOptions = new RasterizationOptions();

	/** FDS records kept verbatim and written on export. */
	public String unprocessedRecords = "";
}
