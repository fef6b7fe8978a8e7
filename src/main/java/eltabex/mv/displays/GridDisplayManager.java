/*
 * Keeps one GridDisplay per grid and draws them all through a single GridRenderer that is added to
 * the scene on construction. Boundary geometry comes from merging every grid together with the
 * vents, cached in d_gridFaces and rebuilt lazily by updateBoundaries after anything sets it to
 * null. processEvents gathers grid, misc-parameter, surface and vent events, sends each affected
 * grid either through a full rebuild in updateDisplay or through a selection and visibility push,
 * and repaints when anything changed. Visibility depends on the camera type, the snapping mode and
 * the display filter.
 */
package eltabex.mv.displays;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Map;
import java.util.Set;

import eltabex.PyroMod;
import eltabex.domain.Floor;
import eltabex.domain.Grid;
import eltabex.domain.GridList;
import eltabex.domain.GridMergeUtil;
import eltabex.domain.SimParams;
import eltabex.domain.boundcond.surf.Surface;
import eltabex.domain.geom.Vent;
import eltabex.mv.GridVis;
import eltabex.mv.ModelView;

import thunderheadeng.gui.colorscheme.ColorChangedEvent;
import thunderheadeng.gui.colorscheme.ColorChangedListener;
import thunderheadeng.scene3d.nativebuffered.IDisplayable;
import thunderheadeng.scene3d.nativebuffered.ModelScene;
import thunderheadeng.scene3d.nativebuffered.NativeMaterial;
import thunderheadeng.scene3d.nativebuffered.OrthoCamera;
import thunderheadeng.scene3d.nativebuffered.SceneRenderOptions;
import thunderheadeng.util.EventChannel;
import thunderheadeng.util.Events;
import thunderheadeng.util.IdentityHashSet;

/*
 * Grids only have one displayed state, while everything aggregates to grids.
 */
public class GridDisplayManager extends APyroDisplayMgr<Grid, GridDisplay> implements ColorChangedListener {
	
	/**
	 * Merged boundary faces and edges keyed by grid; null means stale until updateBoundaries
	 * recomputes them.
	 */
	private Map<Grid, GridMergeUtil.BoundaryInfo> d_gridFaces;
	private final GridRenderer d_renderer;

	public GridDisplayManager(PyroMod pyroMod, ModelScene scene, ModelView mv, DisplayFilter filter) {
		super(pyroMod, mv, scene, Grid.class, filter);
		mv.getColors().addColorChangedListener(this);
		d_gridFaces = null;
		d_renderer = new GridRenderer();
		// addDisplays and removeDisplays add displays to this one renderer, not to the scene
		// directly.
		getScene().addRenderableObjects(Arrays.asList(new GridRenderer[]{d_renderer}));
	}
	
	/**
	 * Each display clips its own z extent to the floor; the repaint then shows the change.
	 */
	public void setActiveFloor(Floor floor) {
		for (GridDisplay disp : getDisplayMap().values())
			disp.setActiveFloor(floor);
		repaint();
	}
	
	/**
	 * Read from the model view each time, not kept in this manager.
	 */
	public Floor getActiveFloor() {
		return getMV().getCurrentFloor();
	}
	
	@Override
	protected Collection<? extends Class<?>> getFilterTypes() {
		return Arrays.asList(new Class<?>[]{  
				GridVis.Boundary.class,
				GridVis.Outline.class,
				GridVis.Divisions.class
		});
	}

	@Override
	protected void filterChanged(DisplayFilter filter, Class type) {
		updateAll();
	}
	
	/**
	 * Rebuilds the display of every grid so that the new colors from the color manager are
	 * applied.
	 */
	public void colorChanged(ColorChangedEvent event) {
		Collection<Grid> grids = getMediator().getGridManager().flatten();
		updateDisplays(grids);
	}
	
	/**
	 * Uses the default surface from the misc parameters; appearance changes to that surface
	 * trigger a full refresh in processEvents.
	 */
	private NativeMaterial getBoundarySurf() {
		Surface srf = getMediator().getSimParams().getMisc().getSurfDefault();
		return getMV().getDrawProps().getNativeMat(srf);
	}
	
	protected boolean isVisible(Grid grid) {
		return grid.isVisible();
	}
	
	/**
	 * The vis and sel arguments go unused here, because updateDisplay sets selection and
	 * visibility itself.
	 */
	protected GridDisplay createDisplay(Grid grid, boolean vis, boolean sel) {
		SceneRenderOptions ro = getMV().getRenderOptions(0);
		GridDisplay disp = new GridDisplay(grid, getBoundarySurf(), ro);
		updateDisplay(grid, disp);
		return disp;
	}
	
	protected void addDisplays(ModelScene scene, Collection<? extends Grid> grids, Collection<GridDisplay> disps) {
		for (IDisplayable disp : disps) {
			d_renderer.addDisplay((GridDisplay)disp);
		}
	}

	protected void removeDisplays(ModelScene scene, Collection<GridDisplay> disps) {
		for (IDisplayable disp : disps)
			d_renderer.removeDisplay((GridDisplay)disp);
	}
	
	public void addAll() {
		// Clears the merge cache so the first updateDisplay merges all grids afresh.
		d_gridFaces = null;
		addDisplays(getMediator().getGridManager().flatten());
	}
	
	public void processEvents(Events evts, EventResult result) {
		Set<Grid> add = new IdentityHashSet<Grid>();
		Set<Grid> rem= new IdentityHashSet<Grid>();
		Set<Grid> chng= new IdentityHashSet<Grid>();
		Set<Grid> selChng = new IdentityHashSet<Grid>();
		
		boolean gridsChanged = false;
		boolean refreshAll = false;
		
		// process changes to grids
		for (EventChannel channel : evts.getAffectedChannels(Grid.class)) {
			repaint();
			Set<Grid> c_add = channel.getAddedObjs();
			Set<Grid> c_rem = channel.getRemovedObjs();
			Set<Grid> c_chng = channel.getChangedObjs(EventChannel.EVT_GENERAL);
			Set<Grid> c_selChng = channel.getChangedObjs(PyroMod.EVT_SEL);// this is selection only
			Set<Grid> c_visChng = channel.getChangedObjs(PyroMod.EVT_VISIBILITY_CHANGED);
			Set<Grid> c_enabledChng = channel.getChangedObjs(PyroMod.EVT_ENABLED_CHANGED);
			
			add.addAll(c_add);
			rem.addAll(c_rem);
			chng.addAll(c_chng);
			selChng.addAll(c_selChng);
			// Visibility and enabled changes take the lighter path that only pushes selection and
			// visibility.
			selChng.addAll(c_visChng);
			selChng.addAll(c_enabledChng);
			
			gridsChanged |= !(c_chng.isEmpty() && c_add.isEmpty() && c_rem.isEmpty());
			// An enabled change also alters the merged boundaries, so it invalidates the cache as
			// well.
			gridsChanged |= !c_enabledChng.isEmpty();
		}
		
		// process changes to misc params
		for (EventChannel c : evts.getAffectedChannels(SimParams.Misc.class)) {
			// Any change to the misc parameters forces every display to be rebuilt.
			refreshAll = true;
		}
		
		// process changes to boundary surface appearance
		for (EventChannel c : evts.getAffectedChannels(Surface.class)) {
			// Compared by identity; only appearance changes to the default surface matter.
			Surface backupSurf = getMediator().getSimParams().getMisc().getSurfDefault();
			for (Surface srf : (Set<Surface>)(Set)c.getChangedObjs(Surface.EVT_APPEARANCE)) {
				if (srf == backupSurf) {
					refreshAll = true;
					break;
				}
			}			
		}
		
		// process changes to obstructions
		for (EventChannel c : evts.getAffectedChannels(Vent.class)) {
			// Because && binds tighter than ||, a vent counts when added, removed, or changed in
			// some way other than selection or visibility alone.
			if (c.hasAddedObjs() || c.hasRemovedObjs() || c.hasChangedObjs() && !c.areChangesExclusiveTo(PyroMod.EVT_SEL, PyroMod.EVT_VISIBILITY_CHANGED)) {
				gridsChanged = true;
				break;
			}			
		}
				
		// invalidate cached merged grids if they need to be
		if (gridsChanged)
			d_gridFaces = null;
						
		// A parent change means that all the faces on the children have been changed.
		if (gridsChanged || refreshAll) {
			// Every grid is rebuilt except new ones, which addDisplays builds through
			// createDisplay.
			Collection<Grid> all = getMediator().getGridManager().flatten();
			chng.addAll(all);
			chng.removeAll(add);
		}

		// selChng probably has already been processed because it is also in added map
		selChng.removeAll(chng);		

		// update displays, adding those not yet present in the scene
		boolean repaint = !(add.isEmpty() && rem.isEmpty() && chng.isEmpty());
		// Additions run before removals, and both run before rebuilds.
		addDisplays(add);		
		removeDisplays(rem);
		for (Grid grid : chng) {
			GridDisplay disp = getDisplay(grid);
			if (disp != null) {
				updateDisplay(grid, disp);
			}
		}
		
		// update current selection
		for (Grid grid : selChng) {
			GridDisplay disp = getDisplay(grid);
			if (disp != null) {
				repaint = true;
				boolean selected = isSelected(grid);
				// These calls push their values at once instead of waiting for the next native
				// write.
				disp.setSelected(selected);
				boolean[] vis = getVisibility(grid);
				disp.setVisible(vis[0], vis[1], vis[2]);
			}
		}
				
		if (repaint)
			getMV().getRenderComp().repaint();
	} 

	/**
	 * pauseUpdates and resumeUpdates bracket the many setters below, each of which marks the
	 * display dirty.
	 */
	public void updateDisplay(Grid grid, GridDisplay disp) {
		updateBoundaries();
		disp.pauseUpdates();
        disp.setActiveFloor(getActiveFloor());
		boolean cantUsePrecalcBoundaries = false;
		// updateBoundaries above ensures d_gridFaces is non-null here.
		GridMergeUtil.BoundaryInfo binfo = d_gridFaces.get(grid);
		if (binfo == null) {
        	// this can only happen if grid is new
        	Grid[] mergeTarget = {grid};
        	binfo = GridMergeUtil.mergeGrids(Arrays.asList(mergeTarget), Collections.EMPTY_LIST).faces.get(grid);
        	assert binfo != null;
        	cantUsePrecalcBoundaries = true;
        }
        disp.updateBoundarySurface(getBoundarySurf());
		disp.setData(binfo.faces, binfo.boundaryEdges);
		disp.updateActiveCamera(getScene().getCamera());
    	disp.updateColors();
    	disp.updateSelected(isSelected(grid));
    	boolean[] vis = getVisibility(grid, cantUsePrecalcBoundaries);
    	disp.updateOutlineVisible(vis[0]);
    	disp.updateBoundaryVisible(vis[1]);
    	disp.updateMeshVisible(vis[2]);
    	disp.resumeUpdates();
	}
	
	private boolean[] getVisibility(Grid grid) {
		return getVisibility(grid, false);
	}
	
	/**
	 * Returns outline, boundary, mesh, matching setVisible's argument order. With an orthographic
	 * camera, the boundary is always hidden, the mesh ignores the Divisions filter, and a grid
	 * with cached boundaries shows only while mesh-grid snapping is active. Example: orthographic
	 * camera, cached grid, another snapper gives all false.
	 */
	private boolean[] getVisibility(Grid grid, boolean cantUsePrecalcBoundaries) {
		boolean isOrtho = getScene().getCamera() instanceof OrthoCamera;
		boolean visible = grid.isVisible() && grid.isEnabled();
		boolean filterOn = true;
		if (isOrtho) {
			visible &= cantUsePrecalcBoundaries || getMV().getCurrentSnapper() == ModelView.SNAP_MESH_GRID;
	        filterOn = true;
		} else 
			filterOn = !getFilter().isFilteringAllOf(GridVis.Divisions.class);
		boolean[] vis = new boolean[]{
			visible && !getFilter().isFilteringAllOf(GridVis.Outline.class),
			visible && !isOrtho && !getFilter().isFilteringAllOf(GridVis.Boundary.class),
			visible && filterOn
		};
		return vis;
	}
	
	private void updateBoundaries() {
		// Does nothing while the cache is valid, so repeated updateDisplay calls share one merge.
		if (d_gridFaces != null) return;
		GridList gridList = getMediator().getGridManager();
		Collection<Vent> vents = getMediator().getObstructions().flatten(Vent.class);
		d_gridFaces = GridMergeUtil.mergeGrids(gridList.flatten(), vents).faces;
		// assume everything loaded right
        assert gridList.flatten().size() == d_gridFaces.size();
	}

}
