package eltabex.domain.tasks;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import eltabex.domain.Composite;
import eltabex.domain.IPyroObject;

import thunderheadeng.util.AUndoableTask;
import thunderheadeng.util.LinkedIdentityHashMap;

/**
 * A task for deleting one or more objects from a composite, 
 * but preserving the precise order in which the remaining objects
 * appear.
 * 
 */
public class DeletePreserveTask extends AUndoableTask {
	/**
	 * Records an object's parent and index before deletion. Until recordPositions runs, oldParent
	 * is null and oldPos is -1.
	 */
	protected static class MoveRecord implements Comparable<MoveRecord> {
		public final IPyroObject moveObj;
		public Composite<? extends IPyroObject> oldParent;
		public int oldPos;
	
		public MoveRecord(IPyroObject moveObj) {
			this.moveObj = moveObj;
			this.oldParent = null;
			this.oldPos = -1;
		}

		@Override
		public int compareTo(MoveRecord other) {
			// Orders records by original index, so objects are restored from the lowest position
			// upward.
			return this.oldPos - other.oldPos;
		}
	}
	
	private final List<MoveRecord> d_src;

	public DeletePreserveTask(IPyroObject... objs) {
		this(Arrays.asList(objs));
	}


	public DeletePreserveTask(Collection<? extends IPyroObject> objs) {
		
		d_src = new ArrayList<MoveRecord>(objs.size());
		for( IPyroObject obj : objs ) {
			d_src.add(new MoveRecord(obj));
		}	
	}
	
	protected List<MoveRecord> getRecords() { return d_src; }
	
	@Override
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public void undo() {
		// First accumulate movements per parent, in reverse order.
		Map<Composite<?>, List<MoveRecord>> moveByParent = new LinkedIdentityHashMap<>();
		// Groups records by parent, comparing parents by identity. Parents are visited in the
		// order this reverse pass first meets them.
		for( int i = d_src.size() - 1; i >= 0; --i ) {
			MoveRecord rec = d_src.get(i);
			List<MoveRecord> moves = moveByParent.get(rec.oldParent);
			if( moves == null ) {
				moves = new ArrayList<MoveRecord>();
				moveByParent.put(rec.oldParent,moves);
			}
			moves.add(rec);
		}
		
		// Put back our moved objects per parent.
		for( Map.Entry<Composite<?>,List<MoveRecord>> entry : moveByParent.entrySet() ) {
			Composite parent = entry.getKey();
			List<MoveRecord> movedObjs = entry.getValue();
			// Sort this list according to the original indices at which each object appeared.
			Collections.sort(movedObjs);
			
			// Current members fill the gaps between restored objects. For example, objects that
			// were at 1 and 3, with current members A, B, C, give A, x1, B, x3, C.
			List<IPyroObject> reordered = new ArrayList<>(parent.getMembers().size() + movedObjs.size());
			List<IPyroObject> toAdd = new ArrayList<>(movedObjs.size());
			Iterator<? extends IPyroObject> citer = parent.getMembers().iterator();
			int reorderedPos = 0;
			for( MoveRecord rec : movedObjs ) {
				for( ; reorderedPos < rec.oldPos; ++reorderedPos ) {
					reordered.add(citer.next());
				}
								
				// Add our object here.
				reordered.add(rec.moveObj);
				toAdd.add(rec.moveObj);
				reorderedPos++;
			}
			// Done with our movedObjs. Finish out the reordered list.
			while( citer.hasNext() ) reordered.add(citer.next());
			
			// The objects are added first and then moved into place by reorder.
			parent.addAll(toAdd);
			// Make sure the new ordering is correct.
			parent.reorder(reordered);
		}
	}

	@Override
	public void run() {
		recordPositions();
		
		for( MoveRecord rec : d_src ) {
			rec.oldParent.remove(rec.moveObj);
		}
	}
	
	@SuppressWarnings("unchecked")
	protected void recordPositions() {
		// Returns early when positions are already recorded, so a redo keeps the positions from
		// the first run.
		if( d_src.isEmpty() || d_src.get(0).oldParent != null ) return;
					
		// We'll process our records by parent to optimize the search of each by hash.
		Map<Composite<? extends IPyroObject>,Integer> parents = new IdentityHashMap<>();
		Map<IPyroObject,MoveRecord> recByObj = new IdentityHashMap<>();
		for( int i = 0; i < d_src.size(); ++i ) {
			MoveRecord rec = d_src.get(i);
			// Every object must have a Composite parent.
			assert(rec.moveObj.getParent() instanceof Composite);
			rec.oldParent = (Composite<? extends IPyroObject>)rec.moveObj.getParent();
			// Count up all the objects we're going to move per parent.
			Integer oldCount = parents.get(rec.oldParent);
			Integer newCount = (oldCount == null) ? 1 : oldCount + 1;
			parents.put(rec.oldParent, newCount);
			recByObj.put(rec.moveObj,rec);
		}
		
		// Now we can look up each object by parent, but we have to compare by identity.
		for( Map.Entry<Composite<? extends IPyroObject>,Integer> entry : parents.entrySet() ) {
			int countMatches = 0;
			int pos = 0;
			Iterator<? extends IPyroObject> citer = entry.getKey().getMembers().iterator();
			// The scan stops once all of this parent's objects are found. pos counts every member,
			// so it is each object's index before deletion.
			while( citer.hasNext() && countMatches < entry.getValue() ) {
				IPyroObject child = citer.next();
				MoveRecord rec = recByObj.get(child);
				if( rec != null ) {
					rec.oldPos = pos;
					countMatches++;
				}
				pos++;
			}
		}		
	}

}
