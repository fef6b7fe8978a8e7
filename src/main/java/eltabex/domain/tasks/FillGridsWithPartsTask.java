/*
 * Builds one hidden particle cloud for each grid, shaped as the axis-aligned bounding box of that
 * grid's geometry. It then queues tasks that add the clouds under a "Particle Clouds" model
 * composite of the given root, creating that composite first if it is not already there. When
 * distribution is on, a constant initial droplet count and a periodic mass-per-time are split
 * across grids by each grid's share of the total volume. Grids whose share comes out as zero get
 * no cloud. The clouds and any new composite are collected for getAddedObjects while
 * queueBeginRuntimeTasks runs.
 */
package eltabex.domain.tasks;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.jscience.physics.units.Unit;

import eltabex.Intl;
import eltabex.PyroMod;
import eltabex.domain.Grid;
import eltabex.domain.IPyroObject;
import eltabex.domain.geom.ModelComposite;
import eltabex.domain.geom.PartCloud;
import eltabex.domain.geom.PartCloud.ConstDropletCount;
import eltabex.domain.geom.PartCloud.IDropletCount;
import eltabex.domain.geom.PartCloud.IInsertion;
import eltabex.domain.geom.PartCloud.InsertPeriodically;
import eltabex.domain.particle.Particle;
import eltabex.unitsystem.SIUS;
import eltabex.unitsystem.UnitSystem;

import thunderheadeng.geometry.AABox;
import thunderheadeng.geometry.objs.AABoxGeom;
import thunderheadeng.units.UnitDouble;
import thunderheadeng.util.CompositeTask;

public class FillGridsWithPartsTask extends CompositeTask<PyroMod> {
	private final ModelComposite d_root;
	private final String d_baseID;
	private final Collection<? extends Grid> d_grids;
	private final Particle d_particle;
	private final IDropletCount d_initDropCount;
	private final IInsertion d_insertion;
	/**
	 * Empty until queueBeginRuntimeTasks runs, and stays empty when there are no grids or every
	 * grid is skipped.
	 */
	private List<IPyroObject> d_addedObjects;
	private final boolean d_distributeQuantities;
	
	public FillGridsWithPartsTask(final PyroMod pyroMod, final ModelComposite root,
			final String id, final Collection<? extends Grid> grids,
			final Particle particle, final IDropletCount initDropCount,
			final IInsertion insertion, final boolean distributeQuantities) {
		super(pyroMod);
		d_root = root;
		d_baseID = id;
		d_grids = grids;
		d_particle = particle;
		d_initDropCount = initDropCount;
		d_insertion = insertion;
		d_addedObjects = new ArrayList<IPyroObject>();
		d_distributeQuantities = distributeQuantities;
	}
	
	public FillGridsWithPartsTask(final PyroMod pyroMod,
			final String id, final Collection<? extends Grid> grids,
			final Particle particle, final IDropletCount initDropCount,
			final IInsertion insertion, final boolean distributeQuantities) {
		// Uses the model's obstructions composite as the root that receives the cloud composite.
		this(pyroMod, pyroMod.getObstructions(), id, grids, particle,
				initDropCount, insertion, distributeQuantities);
	}
	
	@Override
	protected void queueBeginRuntimeTasks() {
		// Returning here also keeps the later volume ratios from dividing by a zero total.
		if (d_grids.isEmpty())
			return;
		final List<PartCloud> newClouds = createGridClouds(d_grids, d_particle,
				d_initDropCount, d_insertion, d_distributeQuantities);
		// When every grid was skipped, no "Particle Clouds" composite is created either.
		if (newClouds.isEmpty())
			return;
		d_addedObjects.addAll(newClouds);
		final String particleCloudID = Intl.intl("Particle Clouds");
		// The lookup uses the localized name, so repeated fills reuse one composite instead of
		// adding another.
		ModelComposite cloudComp = d_root.find(particleCloudID, ModelComposite.class, false);
		if (cloudComp == null) {
			cloudComp = new ModelComposite(particleCloudID);
			// The composite's add task is queued before the clouds' add task, so the composite is
			// already in the root when the clouds go into it.
			addTask(new AddTask<>(d_root, cloudComp));
			d_addedObjects.add(cloudComp);
		}
		addTask(new AddTask<>(cloudComp, newClouds));
	}
	
	public List<IPyroObject> getAddedObjects() {
		return d_addedObjects;
	}
	
	private List<PartCloud> createGridClouds(final Collection<? extends Grid> grids,
			final Particle particle, IDropletCount dropCount, final IInsertion insertion, final boolean distributeQuantities) {
		// Determine grid volumes
		final Unit<?> volUnit = SIUS.unit(UnitSystem.VOLUME);
		// Every volume is summed and later read in the SI volume unit, so each ratio is unit-free.
		UnitDouble totVol = new UnitDouble(0.0, volUnit);
		final List<UnitDouble> gridVols = new ArrayList<UnitDouble>(grids.size());
		for (Grid grid : grids) {
			UnitDouble gridVol = grid.getVolume();
			totVol = totVol.add(gridVol);
			gridVols.add(gridVol);
		}
		
		final List<PartCloud> clouds = new ArrayList<PartCloud>();
		int ix = 0;
		for (Grid grid : grids) {
			// Calculate initial drop count/mass/mpt based on grid volume
			// compared to total volume
			final double volFactor = gridVols.get(ix++).getValue(volUnit) / totVol.getValue(volUnit);
			// Drop count
			IDropletCount thisDropCount = dropCount;
			if (distributeQuantities && dropCount instanceof ConstDropletCount) {
				// With 10 drops, the factors 0.25 and 0.75 give Math.round(2.5) = 3 and
				// Math.round(7.5) = 8, so the split counts can sum to more or less than the
				// original.
				final int dc = (int)Math.round(dropCount.getNumDrops(null) * volFactor);
				// A grid whose share rounds to zero drops (below 0.05 of 10 drops) is skipped
				// here, even if its mass per time would be non-zero.
				if (dc == 0)
					// Don't create empty particle clouds
					continue;
				thisDropCount = new ConstDropletCount(dc);
			}
			// Mass per time
			IInsertion thisInsertion = insertion;
			if (distributeQuantities && insertion instanceof InsertPeriodically) {
				final InsertPeriodically periodicInsertion = ((InsertPeriodically)insertion);
				final UnitDouble mpt = periodicInsertion.massPerTime.scale(volFactor);
				// Only an exactly zero scaled mass per time skips the grid, as happens for a zero
				// source rate or a zero-volume grid.
				if (mpt.getValueNoUnit() == 0.) {
					// Don't create empty particle clouds
					continue;
				}
				// The insertion period dt is kept; only the mass per time is scaled.
				thisInsertion = new InsertPeriodically(periodicInsertion.dt, mpt);
			}
			final AABox box = new AABox();
			grid.getGeom().getBoundingBox(box);
			final String id = getCloudName(grid, particle);
			final PartCloud cloud = new PartCloud(id, particle, new AABoxGeom(box));
			cloud.setInsertion(thisInsertion);
			cloud.setInitDrops(thisDropCount);
			cloud.setVisible(false); /* Hidden initially */
			clouds.add(cloud);
		}
		return clouds;
	}
	
	private String getCloudName(final Grid grid, final Particle particle) {
		// With a base ID the name is the grid name, a space, then the ID; otherwise a localized
		// pattern joins the grid name and the particle name.
		if (d_baseID != null)
			return grid.getName() + " " + d_baseID;
		return String.format(Intl.intl("%1$s %2$s cloud"), grid.getName(), particle.getName());
	}
}
