package eltabex.domain.tasks;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;

import eltabex.PyroMod;
import eltabex.domain.Composite;
import eltabex.domain.Hierarchy;
import eltabex.domain.IPyroObject;
import eltabex.domain.boundcond.surf.Surface;
import eltabex.domain.geom.FDSObject;
import eltabex.domain.geom.IHole;
import eltabex.domain.geom.IObstruction;
import eltabex.domain.geom.ModelComposite;
import eltabex.domain.rasterization.FDSObjectRasterization;
import eltabex.domain.rasterization.FDSRasterization;
import eltabex.domain.rasterization.RasterizationOptions;

import thunderheadeng.geometry.objs.IGeom;
import thunderheadeng.scene3d.geom.IUVObj;
import thunderheadeng.util.AUndoableTask;
import thunderheadeng.util.CompositeTask;
import thunderheadeng.util.LinkedIdentityHashSet;
import thunderheadeng.util.Pair;
import thunderheadeng.util.Task;

/**
 * Convert complex geometry into rasterized equivalents.
 */
public class RasterizeTask extends CompositeTask<PyroMod> {
	/**
	 * Held only to reach the model's rasterization settings and its pause/resume calls.
	 */
	private final PyroMod d_pyMod;
	private final RasterizationOptions d_props;
	private final Collection<? extends FDSObject> d_objs;
	
	/**
	 * Constructor.
	 * @param pyMod
	 * @param objs
	 * @param props
	 */
	public RasterizeTask(PyroMod pyMod, Collection<? extends FDSObject> objs, RasterizationOptions props) {
		super(pyMod);
		d_pyMod = pyMod;
		// Copied so later changes to the caller's collection do not change what this task
		// rasterizes.
		d_objs = new ArrayList<FDSObject>(objs);
		d_props = props;
	}
	
	@Override
	public int getEst() {
		return 1;
	}

	/**
	 * Installs d_props as the model's rasterization options while the rasterizations are computed,
	 * then puts the previous options back. Only the sub-tasks are queued here; the rasterization
	 * itself runs now, under d_props. The outer pauseUpdates at the start pairs with the final
	 * resumeUpdates.
	 */
	protected void queueBeginRuntimeTasks() {
		d_pyMod.pauseUpdates();
		
		// Saved before d_props is installed so the line after the rasterizing step can restore it.
		RasterizationOptions rastOptions = d_pyMod.getRastOptions();
		d_pyMod.pauseUpdates(false);
		d_pyMod.setRastProps(d_props);
		d_pyMod.resumeUpdates();
		
		if (d_props.mergeIdentical)
			rasterizeAsOne();
		else
			rasterizeSeparately();
		
		d_pyMod.pauseUpdates(false);
		d_pyMod.setRastProps(rastOptions);
		d_pyMod.resumeUpdates();
		
		d_pyMod.resumeUpdates();
	}
	
	/**
	 * @param obj
	 * @return if the specified object is a parent and every object
	 * in the hierarchy below it is a parent.
	 */
	private static boolean isEmptyParent(IPyroObject obj) {
		// A composite with no members counts as an empty parent; any non-composite leaf makes the
		// whole branch non-empty.
		if (!(obj instanceof Composite<?>)) return false;
		for (IPyroObject child : ((Composite<? extends IPyroObject>) obj).getMembers())
			if (!isEmptyParent(child)) return false;
		return true;
	}
	
	/**
	 * Rasterizes the objects together. A raster shared by several source objects
	 * is added to their common parent (or the obstructions list) and the sources are deleted.
	 */
	private void rasterizeAsOne() {
		FDSRasterization dmn = d_pyMod.getRasterizations();
		final FDSObjectRasterization[] rasts = dmn.rasterize(d_objs);
		Set<FDSObject> objsToDelete = new LinkedIdentityHashSet<FDSObject>();
		List<Pair<FDSObject,IPyroObject>> objsToConvert = new ArrayList<Pair<FDSObject,IPyroObject>>();
		List<Task> objsToMove = new ArrayList<Task>();
		
		// divide into objects converted in place and groups merged into one raster
		for (FDSObjectRasterization rast : rasts) {
			IPyroObject frags = rast.getFrags(d_props.geomGroups);
			// frags may be null here; newConvertTask then deletes the source instead of converting
			// it.
			if (rast.sources.size() == 1) // one object -> one object: transform original object into raster
				objsToConvert.add(new Pair<FDSObject,IPyroObject>(rast.sources.get(0), frags));
			else {
				// many objects -> single object: add raster to shared parent, delete raw objects
				for (FDSObject src : rast.sources)
					objsToDelete.add(src);
				
				// With no fragments, the merged sources are only deleted and nothing is added in
				// their place.
				if (frags != null) {
					IPyroObject dst = Hierarchy.getCommonParent(rast.sources);
					// Falls back to the obstructions list when the sources share no parent of type
					// ModelComposite, including when there is no common parent.
					if (!(dst instanceof ModelComposite)) dst = d_pyMod.getObstructions();
					objsToMove.add(new AddTask((ModelComposite) dst, frags));
				}
			}
		}
		
		// Queued in this order: merged sources are deleted, single sources converted, then merged
		// rasters added.
		addTask(Tasks.delete(objsToDelete));
		addTask(newConvertTask(d_pyMod, objsToConvert));
		
		for (Task t : objsToMove)
			addTask(t);
	}
	
	/**
	 * For each object in {@link #d_objs} convert it in-place to a rasterized version
	 * of itself.
	 */
	private void rasterizeSeparately() {
		List<Pair<FDSObject,IPyroObject>> objsToConvert = new ArrayList<Pair<FDSObject,IPyroObject>>();
		FDSRasterization dmn = d_pyMod.getRasterizations();
		
		for (FDSObject obj : d_objs) {
			FDSObjectRasterization rast = dmn.rasterize(obj);
			// An object with no rasterization is left unchanged rather than deleted.
			if (rast == null) continue;
			IPyroObject frags = rast.getFrags(d_props.geomGroups);
			objsToConvert.add(new Pair<FDSObject,IPyroObject>(obj, frags));
		}
		
		addTask(newConvertTask(d_pyMod, objsToConvert));
	}
	
	/**
	 * @param objsToConvert a list of (original, rasterized) pairs.
	 * If the rasterized object is null, the original is deleted instead.
	 * @return a task to perform the given conversion.
	 */
	private static Task newConvertTask(PyroMod pyMod, List<Pair<FDSObject,IPyroObject>> objsToConvert) {
		// Pairs whose fragment is not a ModelComposite and whose original is neither an
		// obstruction nor a hole produce no sub-task. Deletions are queued before replacements.
		CompositeTask<PyroMod> convTask = new CompositeTask<PyroMod>(pyMod);
		List<IPyroObject> objsToDelete = new ArrayList<IPyroObject>();
		List<IPyroObject> replMe = new ArrayList<IPyroObject>(objsToConvert.size());
		List<IPyroObject> replWithMe = new ArrayList<IPyroObject>(objsToConvert.size());
		
		for (Pair<FDSObject,IPyroObject> convPair : objsToConvert) {
			FDSObject keepRoot = convPair.v1;
			IPyroObject frags = convPair.v2;
			if (frags == null) // no raw geometry left => delete whole object
				objsToDelete.add(convPair.v1);
			else if (frags instanceof ModelComposite) { // replace object with the composite
				replMe.add(keepRoot);
				replWithMe.add(frags);
			}
			else if (keepRoot instanceof IObstruction) {
				IObstruction rawDest, rawSrc;
				// Assumes the fragment is the same kind of raw object as the original it replaces.
				rawSrc = (IObstruction) frags;
				rawDest = (IObstruction) keepRoot;
				convTask.addTask(
					new SetObstGeomTask(
						rawDest, rawSrc.getGeom(),
						rawSrc.getSurfaces(),
						rawSrc.getTexMapper(),
						rawSrc.getColors()));
			} else if (keepRoot instanceof IHole) {
				convTask.addTask(
					new SetHoleGeomTask(
						(IHole) keepRoot,
						((IHole) frags).getGeom(),
						((IHole) frags).getColors()));
			}
		}
		
		if (!objsToDelete.isEmpty())
			convTask.addTask(Tasks.delete(objsToDelete));
		if (!replMe.isEmpty())
			convTask.addTask(Tasks.replace(replMe, replWithMe, true));
		return convTask;
	}
	
	/**
	 * Task to update one of the raw geometries.
	 */
	private static class SetHoleGeomTask extends AUndoableTask {
		private final IHole d_hole;
		private IGeom d_newGeom;
		private Color[] d_newColors;
		
		public SetHoleGeomTask(IHole hole, IGeom newGeom, Color[] newColors) {
			d_hole = hole;
			d_newGeom = newGeom;
			d_newColors = newColors;
		}
		
		@Override
		public void run() {
			IGeom newGeom = d_newGeom;
			Color[] newColors = d_newColors;
			// Current values are captured before setting, so the next call restores them.
			d_newGeom = d_hole.getGeom();
			d_newColors = d_hole.getColors();
			
			// Updates are paused only while the hole belongs to a domain.
			if (d_hole.getDomain() != null) ((PyroMod) d_hole.getDomain()).pauseUpdates();
			d_hole.setGeom(newGeom, true);
			d_hole.setColors(newColors);
			if (d_hole.getDomain() != null) ((PyroMod) d_hole.getDomain()).resumeUpdates();
		}
		
		@Override
		public void undo() {
			run();
		}
	}
	
	/**
	 * Task to update one of the raw geometries.
	 */
	private static class SetObstGeomTask extends AUndoableTask {
		private final IObstruction d_obst;
		private IGeom d_newGeom;
		private Surface[] d_newSurfs;
		private IUVObj d_newTexMapper;
		private Color[] d_newColors;
		
		public SetObstGeomTask(IObstruction obst, IGeom newGeom, Surface[] newSurfs, IUVObj newTexMapper, Color[] newColors) {
			d_obst = obst;
			d_newGeom = newGeom;
			d_newSurfs = newSurfs;
			d_newTexMapper = newTexMapper;
			d_newColors = newColors;
		}
		
		@Override
		public void run() {
			IGeom newGeom = d_newGeom;
			Surface[] newSurf = d_newSurfs;
			IUVObj newMapper = d_newTexMapper;
			Color[] newColors = d_newColors;
			
			d_newGeom = d_obst.getGeom();
			d_newSurfs = d_obst.getSurfaces();
			d_newTexMapper = d_obst.getTexMapper();
			d_newColors = d_obst.getColors();
			
			if (d_obst.getDomain() != null) ((PyroMod) d_obst.getDomain()).pauseUpdates();
			d_obst.setGeom(newGeom, true);
			d_obst.setColors(newColors);
			d_obst.setSurfaces(newSurf);
			d_obst.setTexMapper(newMapper);
			if (d_obst.getDomain() != null) ((PyroMod) d_obst.getDomain()).resumeUpdates();
		}
		
		@Override
		public void undo() {
			run();
		}
	}
}
