/*
 * An undoable task that swaps one referenced object for another across a property map that it
 * shares with its owner. run first copies the map, then replaces direct matches and matching list
 * entries. undo puts back that copy. Both notify the object, and undo needs a run before it,
 * because the copy is only made in run.
 */
package eltabex.legacy_2012_1.domain.evac;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import eltabex.legacy_2012_1.domain.IPyroObject;

import thunderheadeng.util.AUndoableTask;

/**
 * Replaces a referenced object everywhere in an object's property map, in the values and inside list values (by a
 * null when the replacement is null).
 */
public class MultiKeyReplTask extends AUndoableTask {
	private final IPyroObject d_obj;
	private final Map<String, Object> d_props;
	private final IPyroObject d_old, d_repl;
	private Map<String, Object> d_before;

	public MultiKeyReplTask(IPyroObject obj, Map<String, Object> props, IPyroObject old, IPyroObject repl) {
		d_obj = obj;
		d_props = props;
		d_old = old;
		d_repl = repl;
	}

	@Override
	public void run() {
		d_before = new HashMap<String, Object>(d_props);
		for (Map.Entry<String, Object> e : d_props.entrySet()) {
			Object v = e.getValue();
			if (v == d_old)
				e.setValue(d_repl);
			else if (v instanceof Collection && ((Collection<?>) v).contains(d_old)) {
				// Matches are found by identity (==), not equals. A matching collection is
				// replaced with a new ArrayList rather than edited in place, so the shallow copy
				// taken by run still refers to the unchanged original collection.
				List<Object> l = new ArrayList<Object>((Collection<?>) v);
				for (int i = 0; i < l.size(); i++)
					if (l.get(i) == d_old)
						l.set(i, d_repl);
				e.setValue(l);
			}
		}
		d_obj.changedEvt();
	}

	@Override
	public void undo() {
		d_props.clear();
		d_props.putAll(d_before);
		d_obj.changedEvt();
	}
}
