/*
 * Keeps one ModelGridSnapper per model grid and passes visibility, active-floor, bounds and
 * picking calls on to each of them. addAll, removeAll and processEvents keep the map in step with
 * the model's grids. After each change they ask the mediator's geometry locator to update this
 * object once, so it sees the new set of snappers. The active floor is stored so that snappers
 * created later start on the same floor. Point and cell picking skip hidden snappers and those
 * whose bounds fail the test.
 */
package eltabex.mv.snappers;

import java.util.IdentityHashMap;
import java.util.Map;
import java.util.Set;

import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import eltabex.PyroMod;
import eltabex.domain.Floor;
import eltabex.domain.Grid;
import eltabex.mv.displays.GridDisplayManager;

import thunderheadeng.geometry.AABox;
import thunderheadeng.geometry.ConvexHull;
import thunderheadeng.geometry.search.ITest;
import thunderheadeng.scene3d.geom.DisplayGeom;
import thunderheadeng.scene3d.geom.IDisplayProps;
import thunderheadeng.scene3d.picking.IBoxCollector;
import thunderheadeng.scene3d.picking.IIsectCollector;
import thunderheadeng.scene3d.picking.IIsectFilter;
import thunderheadeng.util.EventChannel;
import thunderheadeng.util.Events;
import thunderheadeng.util.IEventRecord;

public class CompositeModelGridSnapper implements IGridSnapper {
	private final GridDisplayManager	d_dispMgr;
	private final Map<Grid, ModelGridSnapper>	d_snappers;
	private boolean						d_visible;
	private boolean						d_cellPickingEnabled;
	private Floor						d_activeFloor;
	
	public CompositeModelGridSnapper(GridDisplayManager dispMgr) {
		d_dispMgr = dispMgr;
		// Identity keys match grids by reference, so event sets must hold the same Grid instances
		// that were added, and two equal but distinct grids each get their own snapper.
		d_snappers = new IdentityHashMap<Grid, ModelGridSnapper>();
		d_visible = true;
		d_cellPickingEnabled = false;
		d_activeFloor = null;
	}
	
	/** set the visibility (set to false to hide you snapper) */
	public void setVisible(boolean visible) {
		d_visible = visible;
	}
	
	/** is the snapper visible at all? */
	public boolean isVisible() {
		// The composite's own flag overrides the children's; when it is set, the composite is
		// visible only if some child is, so an empty map reports false.
		if (!d_visible) return false;
		for (ModelGridSnapper s : d_snappers.values()) {
			if (s.isVisible()) return true;
		}
		return false;
	}
	
	/**
	 * set active floor (null = whole building). Only used by the vertical grid
	 * lines in the ModelGridSnappers.
	 */
	public void setActiveFloor(Floor active) {
		// Stored as well as forwarded, so that create() gives new snappers the current floor.
		d_activeFloor = active;
		for (ModelGridSnapper s : d_snappers.values()) {
			s.setActiveFloor(active);
		}
	}
	
	/** bounds of active GridSnappers */
	public AABox getBounds() {
		AABox box = new AABox();
		for (ModelGridSnapper s : d_snappers.values()) {
			// The union starts from a new AABox and grows by each child's grid bounds.
			box.add(s.getBounds());
		}
		return box;
	}
	
	/** remove all snappers */
	public void removeAll() {
		d_snappers.clear();
		update();
	}
	
	/** add snappers for grids in model */
	public void addAll(PyroMod model) {
		// The map is not cleared first; a grid already present has its snapper replaced because
		// put overwrites the entry.
		for (Grid grid : model.getGridManager().flatten()) {
			d_snappers.put(grid, create(grid));
		}
		update();
	}
	
	private ModelGridSnapper create(Grid grid) {
		ModelGridSnapper s = new ModelGridSnapper(d_dispMgr, grid);
		s.setActiveFloor(d_activeFloor);
		return s;
	}
	
	protected void update() {
		// Called once after a batch of map edits, not once per grid.
		d_dispMgr.getMediator().getGeomLocator().update(this);
	}
	
	/** process model change events (will regenerate your snappers) */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public void processEvents(Events e) {
		boolean atLeastOneChanged = false;
		IEventRecord gridev = e.getEvents(Grid.class);
		
		// Changed grids keep their snapper and only rebuild their snap coordinates from the grid's
		// current line positions.
		for (Grid changed : (Set<Grid>) (Set) gridev.getChangedObjs(EventChannel.EVT_GENERAL)) {
			d_snappers.get(changed).resetData();
			atLeastOneChanged = true;
		}
		
		for (Grid added : (Set<Grid>) (Set) gridev.getAddedObjs()) {
			d_snappers.put(added, create(added));
			atLeastOneChanged = true;
		}
		
		for (Object removed : gridev.getRemovedObjs()) {
			d_snappers.remove(removed);
			atLeastOneChanged = true;
		}
		
		// The locator is updated only if at least one grid was changed, added or removed.
		if (atLeastOneChanged) update();
	}
	
	// DisplayObj methods
	
	@Override
	public DisplayGeom getDisplayGeom(IDisplayProps props) {
		// Nothing is drawn by this object itself.
		return DisplayGeom.EMPTY;
	}
	
	// IBoxPickable methods
	
	public void pickBox(IBoxCollector collector, IIsectFilter filter,
			ConvexHull hull) {
		// The type check is done once here for all children, not once per child.
		if (!filter.acceptPickObjType(ModelGridSnapper.class)) return;
		for (ModelGridSnapper s : d_snappers.values()) {
			s.pickBox(collector, filter, hull);
		}
	}
	
	public void getAll(IBoxCollector collector, IIsectFilter filter) {
		if (!filter.acceptPickObjType(ModelGridSnapper.class)) return;
		for (ModelGridSnapper s : d_snappers.values()) {
			s.getAll(collector, filter);
		}
	}
	
	// IPointPickable methods
	
	public void pickPoints(IIsectCollector collector, IIsectFilter filter,
			Point3d start, Point3d end, Vector3d dir, ITest<AABox> boundsTest) {
		if (!filter.acceptPickObjType(ModelGridSnapper.class)) return;
		for (ModelGridSnapper s : d_snappers.values()) {
			if (s.isVisible()) {
				// The bounds test prunes whole grids before any per-grid ray work.
				boolean intersects = boundsTest.test(s.getBounds()).positive;
				if (intersects) s.pickPoints(collector, filter, start, end, dir,
						boundsTest);
			}
		}
	}
	
	/**
	 * Unlike the other pick methods, cell picking takes no filter, so only visibility and the
	 * bounds test gate each child.
	 */
	public void pickCells(IIsectCollector collector, Point3d pt3d,
			Vector3d dir, ITest<AABox> boundsTest) {
		for (ModelGridSnapper s : d_snappers.values()) {
			if (s.isVisible()) {
				boolean intersects = boundsTest.test(s.getBounds()).positive;
				if (intersects) s.pickCells(collector, pt3d, dir, boundsTest);
			}
		}
	}
}
