package eltabex.domain.tasks;

import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import eltabex.PyroMod;
import eltabex.domain.Composite;
import eltabex.domain.IPyroObject;

import thunderheadeng.util.LinkedIdentityHashSet;

/**
 * Move group of objects within the same parent to a new location. Disassociates the objects from
 * the parent and transplants them to a new parent starting at the specified index.
 */
public class ReorderObjectsTask extends DeletePreserveTask {
	private final Composite<? extends IPyroObject> d_target;
	private final int d_insertPt;
	
	public ReorderObjectsTask(
		Composite<? extends IPyroObject> target,
		int insertPt,
		IPyroObject ... objs) {
		this(target, insertPt, Arrays.asList(objs));
	}
	
	/**
	 * Constructor.
	 * @param target destination
	 * @param insertPt index to insert at.
	 * @param objs
	 */
	public ReorderObjectsTask(
		Composite<? extends IPyroObject> target,
		int insertPt,
		Collection<? extends IPyroObject> objs) {
		super(objs);
		d_target = target;
		d_insertPt = insertPt;
	}
	
	@Override
	public void undo() {
		run(false);
	}
	
	@Override
	public void run() {
		run(true);
	}
	
	/**
	 * Performs specified action.
	 * @param doAction true => do task, false => undo
	 */
	public void run(boolean doAction) {
		((PyroMod) d_target.getDomain()).pauseUpdates(false);
		
		if (doAction) doAction();	
		else undoAction();
		
		((PyroMod) d_target.getDomain()).resumeUpdates();
		
		((PyroMod) d_target.getDomain()).pauseUpdates();
		// Change events are fired only after the move, in their own paused block, so the target,
		// every old parent and every moved object are each notified.
		d_target.changedEvt(PyroMod.EVT_CHILDREN_CHANGED);
		
		for (MoveRecord rec : getRecords()) {
			rec.oldParent.changedEvt(PyroMod.EVT_CHILDREN_CHANGED);
			rec.moveObj.changedEvt(PyroMod.EVT_PARENT_CHANGED);
		}
		((PyroMod) d_target.getDomain()).resumeUpdates();
	}
	
	/**
	 * Reorders the objects.
	 */
	public void doAction() {
		Set<IPyroObject> moved = new LinkedIdentityHashSet<IPyroObject>();
		
		for (MoveRecord rec : getRecords())
			moved.add(rec.moveObj);
		
		// find the object preceding the destination index
		// that won't be moved by this operation
		// (important because we are shuffling objs
		// within the same parent)
		IPyroObject keep = null;
		// keep becomes the last member before d_insertPt that is not being moved. Example: members
		// [A,B,C,D], moving B, insertPt 3: keep = C.
		int pCount = 0;
		for (IPyroObject child : d_target.getMembers()) {
			if (pCount >= d_insertPt) break;
			if (!moved.contains(child))
				keep = child;
			pCount++;
		}
		
		super.run(); // unparent moving children
		
		// determine supergroup index of preserved object
		int keepIndex = 0;
		// After unparenting, keepIndex is the slot just after keep. In the example, members
		// [A,C,D] give keepIndex 2, so the result is [A,C,B,D]. With no keep, the objects go to
		// index 0.
		if (keep != null) {
			keepIndex = 1;
			Iterator<?> iter = d_target.getMembers().iterator();
			while (iter.hasNext() && (iter.next() != keep))
				keepIndex++;
		}
		
		// now add removed objects after kept objects
		new InsertTask<IPyroObject>((Composite<IPyroObject>) d_target, keepIndex, moved).run();
	}
	
	/**
	 * Undo's the reorder process.
	 */
	public void undoAction() {
		List<MoveRecord> records = getRecords();
		// remove all movees.
		for (int i=records.size() - 1; i >= 0; --i) {
			MoveRecord rec = records.get(i);
			d_target.remove(rec.moveObj);
		}
		// re-add them to where they belong:
		super.undo();
	}
}
