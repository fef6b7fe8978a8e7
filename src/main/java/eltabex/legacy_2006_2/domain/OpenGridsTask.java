/*
 * Queues the steps that put open vents on every side of each given grid. For each grid it builds
 * six hidden vents with the OPEN material on the faces of the grid's bounding box and groups them
 * in a composite named after the grid. The composites go under a single composite named
 * GRID_BOUNDARY_VENT_PARENT, which is reused if found and otherwise created at index 0 of the
 * obstructions. The new composites are then selected.
 */
package eltabex.legacy_2006_2.domain;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import javax.vecmath.Point3d;

import org.jscience.physics.units.Unit;

import eltabex.legacy_2006_2.PyroMod;
import eltabex.legacy_2006_2.UnitPoint3D;
import eltabex.legacy_2006_2.geom.Geometry;

import thunderheadeng.util.CompositeTask;

/**
 * Task for adding open boundaries to grid edges.
 *
 */
public class OpenGridsTask extends CompositeTask
{
	private static final String GRID_BOUNDARY_VENT_PARENT =
		"Grid Boundary Vents";

	private final Collection<? extends Grid> d_grids;
	private final PyroMod d_mediator;

	public OpenGridsTask(final PyroMod mediator,
		final Collection<? extends Grid> grids)
	{
		super(mediator);
		d_grids = grids;
		d_mediator = mediator;
	}


	protected void queueBeginRuntimeTasks()
	{
		// With no grids, no tasks are queued.
		if (d_grids.isEmpty()) return;

		// Get all the objects to add
		final Unit m = Geometry.GEOM_LENGTH_UNIT;
		final Material open = d_mediator.getMaterials().get("OPEN");
		final List<FDSComposite> newCompos =
			new ArrayList<FDSComposite>(d_grids.size());
		for (final Grid g : d_grids) {
			final Point3d min = g.getMinPoint().getPoint3dValue(m);
			final Point3d max = g.getMaxPoint().getPoint3dValue(m);

			// Each vent is the box face where one coordinate is held at its min or max. Example: a
			// grid from (0,0,0) to (2,3,4) gives Min X from (0,0,0) to (0,3,4).
			final Vent ventMinX =
				new Vent(new UnitPoint3D(min.x, min.y, min.z, m),
					new UnitPoint3D(min.x, max.y, max.z, m),
					"Vent Min X for " + g.getName(), open);
			final Vent ventMaxX =
				new Vent(new UnitPoint3D(max.x, min.y, min.z, m),
					new UnitPoint3D(max.x, max.y, max.z, m),
					"Vent Max X for " + g.getName(), open);

			final Vent ventMinY =
				new Vent(new UnitPoint3D(min.x, min.y, min.z, m),
					new UnitPoint3D(max.x, min.y, max.z, m),
					"Vent Min Y for " + g.getName(), open);
			final Vent ventMaxY =
				new Vent(new UnitPoint3D(min.x, max.y, min.z, m),
					new UnitPoint3D(max.x, max.y, max.z, m),
					"Vent Max Y for " + g.getName(), open);

			final Vent ventMinZ =
				new Vent(new UnitPoint3D(min.x, min.y, min.z, m),
					new UnitPoint3D(max.x, max.y, min.z, m),
					"Vent Min Z for " + g.getName(), open);
			final Vent ventMaxZ =
				new Vent(new UnitPoint3D(min.x, min.y, max.z, m),
					new UnitPoint3D(max.x, max.y, max.z, m),
					"Vent Max Z for " + g.getName(), open);

			final Vent[] vents = new Vent[] { ventMinX, ventMaxX, ventMinY,
				ventMaxY, ventMinZ, ventMaxZ };

			// Hide the vents
			for (int i = 0; i < vents.length; i++)
				vents[i].setVisible(false);

			final FDSComposite compo =
				new FDSComposite("Vents for " + g.getName());
			// Run at once rather than queued, since the composite is newly built and not yet added
			// anywhere.
			compo.taskAddAll(Arrays.asList(vents)).run();
			newCompos.add(compo);
		}

		// Find the grid boundary vent parent if it exists
		FDSComposite gridBoundaryVentParent = null;
		// Only composites are checked, and the first one with the parent name is used.
		for (final FDSObject obj : d_mediator.getObstructions()) {

			// Skip non-composites
			if (!(obj instanceof FDSComposite)) continue;

			// Choose this object if it's the grid boundary vent parent
			if (obj.getName().equals(GRID_BOUNDARY_VENT_PARENT)) {
				gridBoundaryVentParent = (FDSComposite)obj;
				addTask(gridBoundaryVentParent.taskAddAll(newCompos));
				break;
			}
		}

		// If the grid boundary vent parent does not exist, add it
		if (gridBoundaryVentParent == null) {
			final FDSComposite newComposite =
				new FDSComposite(GRID_BOUNDARY_VENT_PARENT);
			// A new parent is filled right away; only its insertion into the obstructions is
			// queued.
			newComposite.taskAddAll(newCompos).run();
			addTask(d_mediator.getObstructions().taskAdd(newComposite, 0));
		}

		// Select all new objects
		addTask(new SelectTask(d_mediator, newCompos));
	}
}
