package eltabex.legacy_2012_1.domain.tasks;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.jscience.physics.units.Unit;

import eltabex.Intl;
import eltabex.legacy_2012_1.PyroMod;
import eltabex.legacy_2012_1.domain.Grid;
import eltabex.legacy_2012_1.domain.IPyroObject;
import eltabex.legacy_2012_1.domain.geom.ModelComposite;
import eltabex.legacy_2012_1.domain.geom.PartCloud;
import eltabex.legacy_2012_1.domain.geom.PartCloud.ConstDropletCount;
import eltabex.legacy_2012_1.domain.geom.PartCloud.IDropletCount;
import eltabex.legacy_2012_1.domain.geom.PartCloud.IInsertion;
import eltabex.legacy_2012_1.domain.geom.PartCloud.InsertPeriodically;
import eltabex.legacy_2012_1.domain.particle.Particle;
import eltabex.legacy_2012_1.thunderheadeng.geometry.AABox;
import eltabex.legacy_2012_1.thunderheadeng.geometry.objs.AABoxGeom;
import eltabex.legacy_2012_1.thunderheadeng.units.UnitDouble;
import eltabex.legacy_2012_1.thunderheadeng.util.CompositeTask;
import eltabex.legacy_2012_1.unitsystem.SIUS;

/**
 * Fills a {@link Collection} of {@link Grid}s with a particle, specifying the
 * cloud ID, insertion parameters, initial drop count, etc. A particle cloud
 * will be created for each grid. A grid's particle cloud will be bounded by the
 * grid volume.
 */
public class FillGridsWithPartsTask extends CompositeTask<PyroMod>
{
	private final ModelComposite d_root;
	private final String d_baseID;
	private final Collection<? extends Grid> d_grids;
	private final Particle d_particle;
	private final IDropletCount d_initDropCount;
	private final IInsertion d_insertion;
	private final boolean d_isStatic;
	
	private List<IPyroObject> d_addedObjects;
	private final boolean d_distributeQuantities;

	/**
	 * @param root The root of the hierarchy in which to search and add a
	 * particle cloud {@link ModelComposite} if necessary
	 * @param baseID Part cloud name suffix to use; if null, this suffix will be
	 * the particle {@link IPyroObject#getName() name} followed by "cloud". In
	 * either case, the grid name will be used to build the rest of the cloud name
	 * @param grids Grids
	 * @param particle Particle
	 * @param count Initial drop counts for generated clouds
	 * @param insertion Particle cloud insertion properties
	 * @param isStatic Whether to create static or dynamic particle clouds
	 * @param distributeQuantities If true, will divide the drop count and the
	 * insertion flow rate proportionally to each grid's size. Drop count will
	 * be divided and rounded to the closest integer for each grid, and for any
	 * grid where the rounded drop count is zero, no particle cloud will be
	 * created.
	 */
	public FillGridsWithPartsTask(PyroMod mod, ModelComposite root, String baseID, Collection<? extends Grid> grids, Particle particle, IDropletCount count, IInsertion insertion, boolean isStatic, boolean distributeQuantities)
	{
		super(mod);
		d_root= root;
		d_baseID= baseID;
		d_grids= grids;
		d_particle= particle;
		d_initDropCount= count;
		d_insertion= insertion;
		d_isStatic= isStatic;
		d_addedObjects= new ArrayList<IPyroObject>();
		d_distributeQuantities= distributeQuantities;
	}

	/**
	 * Delegates to {@link #FillGridsWithPartsTask(PyroMod, ModelComposite, String, Collection, Particle, IDropletCount, IInsertion, boolean, boolean)}.
	 */
	public FillGridsWithPartsTask(PyroMod mod, String baseID, Collection<? extends Grid> grids, Particle particle, IDropletCount count, IInsertion insertion, boolean isStatic, boolean distributeQuantities)
	{
		this(mod, mod.getObstructions(), baseID, grids, particle, count, insertion, isStatic, distributeQuantities);
	}

	@Override
	protected void queueBeginRuntimeTasks()
	{
		if(d_grids.isEmpty())
			return;
		
		// Clouds are built before the container is looked up, so when every grid is skipped
		// nothing is added and no empty container is created.
		final List<PartCloud> clouds= createGridClouds(d_grids, d_particle, d_initDropCount, d_insertion, d_isStatic, d_distributeQuantities);
		if(clouds.isEmpty())
			return;
		
		// Clouds are recorded as soon as their AddTask is queued, so getAddedObjects lists them
		// before the runtime tasks run.
		d_addedObjects.addAll(clouds);

		// add part clouds and the container if necessary
		String containerName= Intl.intl("Particle Clouds");
		// An existing container with this localized name is reused, so repeated fills of the same
		// root share one container.
		ModelComposite container= d_root.find(containerName, ModelComposite.class, false);
		if(container == null)
		{
			container= new ModelComposite(containerName);
			// The container AddTask is queued before the clouds' AddTask, so the container is in
			// the hierarchy when the clouds are added to it. It is recorded only when this task
			// creates it.
			addTask(new AddTask<IPyroObject>(d_root, container));
			d_addedObjects.add(container);
		}

		addTask(new AddTask<PartCloud>(container, clouds));
	}

	public List<IPyroObject> getAddedObjects()
	{
		return d_addedObjects;
	}

	private List<PartCloud> createGridClouds(Collection<? extends Grid> grids, Particle particle, IDropletCount initDropCount, IInsertion insertion, boolean isStatic, boolean distributeQuantities)
	{
		// First pass: sum all grid volumes in one unit and keep each grid's volume for its share
		// below.
		final Unit volUnit= SIUS.unit(56);
		UnitDouble totalVolume= new UnitDouble(0, volUnit);
		final List<UnitDouble> volumes= new ArrayList<UnitDouble>(grids.size());

		for(final Grid grid : grids)
		{
			final UnitDouble vol= grid.getVolume();
			totalVolume= totalVolume.add(vol);
			volumes.add(vol);
		}

		final List<PartCloud> clouds= new ArrayList<PartCloud>();
		int volIx= 0;

		for(final Grid grid : grids)
		{
			// This is the grid's share of the total volume. For example, grids of 2 and 6 get 0.25
			// and 0.75. Volumes are read by index, so both passes must visit the grids in the same
			// order.
			final double totalInvVol= volumes.get(volIx++).getValue(volUnit) / totalVolume.getValue(volUnit);
			IDropletCount dropCount= makeDropCount(initDropCount, distributeQuantities, totalInvVol);
			// A grid whose distributed drop count rounds to zero gets no cloud.
			if(dropCount == null)
				continue;
			
			IInsertion partInsertion= makePartInsertion(insertion, distributeQuantities, totalInvVol);
			// A grid whose distributed mass flow is zero gets no cloud.
			if(partInsertion == null)
				continue;
			
			PartCloud cloud= makePartCloud(particle, grid, dropCount, partInsertion, isStatic);
			clouds.add(cloud);
		}

		return clouds;
	}

	private PartCloud makePartCloud(Particle part, Grid grid, IDropletCount dropCount, IInsertion partInsertion, boolean isStatic)
	{
		final AABox box= new AABox();
		// The cloud is bounded by the grid's axis-aligned bounding box, not by the grid geometry
		// itself.
		grid.getGeom().getBoundingBox(box);
		
		String cloudName= getCloudName(grid, part);
		PartCloud cloud= new PartCloud(cloudName, part, new AABoxGeom(box));
		cloud.setInsertion(partInsertion);
		cloud.setInitDrops(dropCount);
		cloud.setStatic(isStatic);
		// Generated clouds start hidden.
		cloud.setVisible(false);
		
		return cloud;
	}
	
	private IInsertion makePartInsertion(IInsertion insertion, boolean distributeQuantities, final double totalInvVol)
	{
		IInsertion partInsertion= insertion;

		// Only InsertPeriodically has its mass flow scaled. Other insertion types pass through, so
		// every cloud holds the same instance.
		if(distributeQuantities && insertion instanceof InsertPeriodically)
		{
			final InsertPeriodically src= (InsertPeriodically)insertion;
			final UnitDouble partMassPerTime= src.massPerTime.scale(totalInvVol);
			if(partMassPerTime.getValueNoUnit() == 0)
				return null;
			partInsertion= new InsertPeriodically(src.dt, partMassPerTime);
		}

		return partInsertion;
	}

	private IDropletCount makeDropCount(IDropletCount initDropCount, boolean distributeQuantities, final double totalInvVol)
	{
		IDropletCount partDropCount= initDropCount;

		if(distributeQuantities && initDropCount instanceof ConstDropletCount)
		{
			// For example, 100 drops and a share of 0.25 give 25, while a share of 0.004 gives
			// 0.4, which rounds to 0 and skips the grid. Rounding means the per-grid counts need
			// not sum to the total: three equal grids sharing 10 drops get 3 each.
			int dropCount= (int)Math.round(initDropCount.getNumDrops(null) * totalInvVol);
			if(dropCount == 0)
				return null;
			partDropCount= new ConstDropletCount(dropCount);
		}
		
		return partDropCount;
	}

	private String getCloudName(Grid grid, Particle part)
	{
		// A given baseID is appended after the grid name.
		if(d_baseID != null)
			return grid.getName() + " " + d_baseID;
		
		// The positional format arguments let a translated pattern reorder the grid and particle
		// names.
		return String.format(Intl.intl("%1$s %2$s cloud"), grid.getName(), part.getName());
	}
}
