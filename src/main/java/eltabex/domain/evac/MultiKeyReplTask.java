package eltabex.domain.evac;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import eltabex.domain.IPyroObject;

import thunderheadeng.util.AUndoableTask;

/**
 * Replaces a referenced object in an object's property map: every value that is the old object, every element of a
 * list value and every key of a map value that is, becomes the replacement (a null replacement removes the map
 * key). Undo puts the old values back.
 */
public class MultiKeyReplTask extends AUndoableTask {
	private final IPyroObject d_owner;
	private final Map<String, Object> d_props;
	private final IPyroObject d_old, d_repl;
	private final Map<String, Object> d_oldValues = new HashMap<>();

	public MultiKeyReplTask(IPyroObject owner, Map<String, Object> props, IPyroObject old, IPyroObject repl) {
		d_owner = owner;
		d_props = props;
		d_old = old;
		d_repl = repl;
	}

	@Override
	public void run() {
		d_oldValues.clear();
		if (d_old == null)
			return;
		for (Map.Entry<String, Object> e : d_props.entrySet()) {
			Object v = e.getValue();
			if (v == d_old && v != null) {
				d_oldValues.put(e.getKey(), v);
				e.setValue(d_repl);
			} else if (v instanceof List && ((List<?>) v).contains(d_old)) {
				List<Object> nv = new ArrayList<>((List<?>) v);
				for (int i = 0; i < nv.size(); i++)
					if (nv.get(i) == d_old)
						nv.set(i, d_repl);
				d_oldValues.put(e.getKey(), v);
				e.setValue(nv);
			} else if (v instanceof Map && ((Map<?, ?>) v).containsKey(d_old)) {
				Map<Object, Object> nv = new LinkedHashMap<>();
				for (Map.Entry<?, ?> me : ((Map<?, ?>) v).entrySet())
					if (me.getKey() != d_old)
						nv.put(me.getKey(), me.getValue());
					else if (d_repl != null)
						nv.put(d_repl, me.getValue());
				d_oldValues.put(e.getKey(), v);
				e.setValue(nv);
			}
		}
		if (!d_oldValues.isEmpty())
			d_owner.changedEvt();
	}

	@Override
	public void undo() {
		d_props.putAll(d_oldValues);
		if (!d_oldValues.isEmpty())
			d_owner.changedEvt();
	}
}
