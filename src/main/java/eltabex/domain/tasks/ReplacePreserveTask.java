/*
 * Swaps each object in a list for its partner in a second list, keeping the position each original
 * held in its parent. The first run records those positions. Both run and undo then perform the
 * same swap, because every record exchanges its original and replacement after use. The next call
 * therefore puts the other object back into the same slot.
 */
package eltabex.domain.tasks;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import eltabex.domain.Composite;
import eltabex.domain.IPyroObject;

import thunderheadeng.util.AUndoableTask;
import thunderheadeng.util.IdentityHashSet;
import thunderheadeng.util.LinkedIdentityHashMap;

/**
 * Replace objects in a list with the corresponding objects
 * in a second list.
 */
public class ReplacePreserveTask extends AUndoableTask {
	/**
	 * One record per pair, in the order of the input lists; the array is fixed at construction.
	 */
	private final ReplaceRecord[] d_replacements;
	
	/**
	 * The lists are paired by index; if withMe is shorter than replaceMe, withMe.get(i) throws
	 * IndexOutOfBoundsException.
	 */
	public ReplacePreserveTask(
		List<? extends IPyroObject> replaceMe,
		List<? extends IPyroObject> withMe) {
		d_replacements = new ReplaceRecord[replaceMe.size()];
		for (int i=0; i < replaceMe.size(); ++i)
			d_replacements[i] = new ReplaceRecord(replaceMe.get(i), withMe.get(i));
	}
	
	@Override
	public void run() {
		// compute new index, if not supplied
		if ((d_replacements.length > 0) && (d_replacements[0].index == -1)) {
			Map<IPyroObject,ReplaceRecord> recByOld = new IdentityHashMap<IPyroObject,ReplaceRecord>();
			
			Set<Composite<? extends IPyroObject>> parents = new IdentityHashSet<Composite<? extends IPyroObject>>();
			for (ReplaceRecord r : d_replacements) {
				recByOld.put(r.original, r);
				parents.add((Composite<? extends IPyroObject>) r.original.getParent());
			}
			
			// Counts each object's position in its parent's member order; originals not found keep
			// index -1.
			for (Composite<? extends IPyroObject> p : parents) {
				int j=0;
				for (IPyroObject o : p.getMembers()) {
					ReplaceRecord r = recByOld.get(o);
					if (r != null) r.index = j;
					j++;
				}
			}
		}
		
		runReplacements();
	}
	
	@Override
	public void undo() {
		runReplacements();
	}
	
	private void runReplacements() {
		// Groups records by their current parent, keeping first-seen order, so each parent is
		// rebuilt and reordered once.
		Map<Composite<IPyroObject>,List<ReplaceRecord>> byParent = new LinkedIdentityHashMap<Composite<IPyroObject>,List<ReplaceRecord>>();
		for (ReplaceRecord r : d_replacements) {
			Composite<IPyroObject> par = (Composite<IPyroObject>) r.original.getParent();
			List<ReplaceRecord> orphans = byParent.get(par);
			if (orphans == null) {
				orphans = new ArrayList<ReplaceRecord>();
				byParent.put(par, orphans);
			}
			orphans.add(r);
		}
		
		for (Map.Entry<Composite<IPyroObject>, List<ReplaceRecord>> rpl : byParent.entrySet()) {
			Composite<IPyroObject> p = rpl.getKey();
			// Snapshot of the member order before any removal; it is patched in place and then
			// applied with reorder.
			List<IPyroObject> things = new ArrayList<IPyroObject>(p.getMembers());

			for (ReplaceRecord r : rpl.getValue()) {
				p.remove(r.original);
				p.add(r.replacement);
				// The replacement takes the original's slot whatever position add gave it.
				// Example: members [A,B,C], B to X with index 1 gives [A,X,C].
				things.set(r.index, r.replacement);
				r.swap();
			}
			
			// Undo calls this again, X is then original and B replacement, and index 1 restores
			// [A,B,C].
			p.reorder(things);
		}
	}
	
	// original object, its replacement and its index in the parent
	private static class ReplaceRecord {
		public IPyroObject original;
		public IPyroObject replacement;
		public int index;
		
		public ReplaceRecord(IPyroObject _replaceMe, IPyroObject _withMe) {
			original = _replaceMe;
			replacement = _withMe;
			index = -1;
		}
		
		public void swap() {
			IPyroObject tmp = original;
			original = replacement;
			replacement = tmp;
		}
	}
}
