/*
 * Abstract undoable task that applies a per-iteration transform matrix to model objects. With n of
 * zero it transforms the objects' geometry in place, and undo restores the saved geometry.
 * Otherwise it builds n transformed copies, pastes each one near its source's parent, and selects
 * the originals plus the copies. Subclasses supply getXFormForIteration, and run and undo pause
 * the mediator's updates around the work.
 */
package eltabex.domain.tasks;

import java.awt.datatransfer.Transferable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CancellationException;

import javax.vecmath.Matrix4d;

import eltabex.Actions;
import eltabex.PyroMod;
import eltabex.domain.Composite;
import eltabex.domain.Hierarchy;
import eltabex.domain.INamed;
import eltabex.domain.IPyroGeomSrc;
import eltabex.domain.IPyroObject;
import eltabex.io.PyroDataContainer;
import eltabex.util.Util;

import thunderheadeng.geometry.objs.IGeom;
import thunderheadeng.util.AUndoableTask;
import thunderheadeng.util.CompositeTask;
import thunderheadeng.util.Task;
import thunderheadeng.util.theTimer;

public abstract class TransformTask extends AUndoableTask
{
	private final PyroMod d_mediator;
	private final Collection<? extends IPyroObject> d_objs;
	/**
	 * Geometry captured on the first move, in flatten order, for undoMoveTask.
	 */
	private List<IGeom> d_oldGeom = null;
	/**
	 * Built on the first copy run and rerun afterwards, so redo reuses the same pasted objects.
	 */
	private Task d_copyTask = null;
	/**
	 * Number of copies; zero means move instead of copy.
	 */
	private final int d_n;
	
	public abstract Matrix4d getXFormForIteration(int iteration);
	
	public TransformTask(PyroMod mediator, Collection<? extends IPyroObject> objs, int n)
	{
		d_mediator = mediator;
		d_objs = new ArrayList<IPyroObject>(objs);
		d_n = n;
	}
	
	public int getEst() {
		return 1;
	}
	
	private static String generateName(INamed namedObj, int i)
	{
		return namedObj.getName() + "[" + (i+1) + "]"; 
	}

	private void runCopyTask()
	{
		// On a repeat run, the composite built earlier is rerun instead of copying again.
		if (d_copyTask != null)  {
			d_copyTask.run();
			return;
		}

		theTimer timer = new theTimer();
		System.out.print("Transforming/Copying...");

		CompositeTask pasteTask = new CompositeTask(d_mediator);	
		List<IPyroObject> selObjs = new ArrayList<IPyroObject>();
		selObjs.addAll(d_objs);
		
		for (int i = 0; i < d_n; ++i) {
			// Iteration numbers start at 1, so with a translation the k-th copy is shifted k times
			// the offset.
			Matrix4d xForm = getXFormForIteration(i+1);

			try {
				// Each iteration copies the originals, not the previous copy, and then transforms
				// them by that iteration's matrix.
				Transferable copy = Actions.copyObjects(d_mediator, d_objs, true, Actions.PYRO_DATA_FLAVOR);
				PyroDataContainer pastedObjs = (PyroDataContainer)copy.getTransferData(Actions.PYRO_DATA_FLAVOR);
				Collection<IPyroObject> pastedModelObjs = pastedObjs.getObjects();
				// Pairs each pasted copy with its source so PasteCallback can find the source's
				// parent.
				Map<IPyroObject, IPyroObject> copyMap = getCopyMap(d_objs, pastedModelObjs);				

				// transform geometry
				for (IPyroGeomSrc geomSrc : Hierarchy.flatten(pastedModelObjs, IPyroGeomSrc.class)) {
					IGeom geom = geomSrc.getGeom().transform(xForm, IGeom.XformOp.RETAINED);
					geomSrc.setGeom(geom, true);
				}
				
				pasteTask.addTask(Actions.taskPasteObjects(d_mediator, pastedObjs.getObjects(), "", 0, new PasteCallback(copyMap)));				
				
				selObjs.addAll(pastedObjs.getObjects());				
			}
			catch (Throwable exc) {
				exc.printStackTrace();	
			}	
		}
		
		double tCopy = timer.curr();
		System.out.printf("done (%g s)%n", tCopy);

		// The selection covers the originals plus every copy. The paste work is nested in the
		// select task, which becomes the stored copy task.
		SelectTask selTask = new SelectTask(d_mediator, selObjs);
		selTask.addTask(pasteTask);		
		d_copyTask = selTask;
		d_copyTask.run();
	}
	
	/**
	 * Pairs objects by position, taking the pasted collection to list copies in the same order as
	 * the sources. The keys are the duplicates, compared by identity.
	 */
	private static Map<IPyroObject, IPyroObject> getCopyMap(Collection<? extends IPyroObject> srcObjs, Collection<? extends IPyroObject> dupObjs)
	{
		assert dupObjs.size() >= srcObjs.size();
		Map<IPyroObject, IPyroObject> copyMap = new IdentityHashMap<>();
		
		Iterator<? extends IPyroObject> dupIt = dupObjs.iterator();
		Iterator<? extends IPyroObject> srcIt = srcObjs.iterator();

		while (srcIt.hasNext()) {
			IPyroObject dup = dupIt.next();
			IPyroObject src = srcIt.next();
			copyMap.put(dup, src);
		}
		
		return copyMap;
	}

	private boolean isKeyedByName(Object o)
	{
		return Util.isKeyedByName(d_mediator, o);			
	}
	
	private void undoCopyTask() {
		assert d_copyTask != null;
		d_copyTask.undo();
	}	

	private void runMoveTask()
	{
		Collection<IPyroGeomSrc> geomSrcs = Hierarchy.flatten(d_objs, IPyroGeomSrc.class);
		// Only the first run records geometry; later runs reuse that snapshot.
		if (d_oldGeom == null) {
			d_oldGeom = new ArrayList<IGeom>(geomSrcs.size());
			for (IPyroGeomSrc geomSrc : geomSrcs) 
				d_oldGeom.add(geomSrc.getGeom());
		}

		// A move uses the transform for iteration 1.
		Matrix4d xForm = getXFormForIteration(1);
		for (IPyroGeomSrc geomSrc : geomSrcs) {
			IGeom geom = geomSrc.getGeom().transform(xForm, IGeom.XformOp.RETAINED);
			geomSrc.setGeom(geom, true);
		}		
	}
	
	private void undoMoveTask() {
		assert d_oldGeom != null;
		
		int i = 0;
		// Relies on flatten returning the same sources in the same order as when d_oldGeom was
		// filled.
		for (IPyroGeomSrc geomSrc : Hierarchy.flatten(d_objs, IPyroGeomSrc.class))
			geomSrc.setGeom(d_oldGeom.get(i++), false);

	}

	public void run() 
	{
		d_mediator.pauseUpdates();	

		if (d_n == 0) runMoveTask();
		else runCopyTask();

		d_mediator.resumeUpdates();
	}

	public void undo() 
	{
		d_mediator.pauseUpdates();		
		if (d_n == 0) undoMoveTask();
		else undoCopyTask();
		d_mediator.resumeUpdates();
	}
	
	/**
	 * Keeps existing equivalents when they clash, and pastes each copy into its source's parent
	 * when that parent accepts it, falling back to the default location otherwise.
	 */
	private static class PasteCallback extends Actions.APasteCallback
	{
		private final Map<IPyroObject, IPyroObject> d_copyMap;

		public PasteCallback(Map<IPyroObject, IPyroObject> copyMap)
		{
			d_copyMap = copyMap;
		}

		@Override
		public Actions.PasteOverwrite getReplaceModelObject(IPyroObject pastedObj, IPyroObject existingEquivObj) throws CancellationException 
		{
			return Actions.PasteOverwrite.KEEP_EXISTING;
		}

		@Override
		public Object getPasteLocation(PyroMod m, Object pastedObj) 
		{
			// Identity lookup, so only pasted objects paired by getCopyMap find a source.
			IPyroObject origObj = d_copyMap.get(pastedObj);
			if (origObj != null) {
				IPyroObject parent = origObj.getParent();
				if (parent instanceof Composite && pastedObj instanceof IPyroObject && ((Composite)parent).accept((IPyroObject)pastedObj))
					return parent;
			}

			return super.getPasteLocation(m, pastedObj);
		}
	}

}
