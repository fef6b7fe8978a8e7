package eltabex.legacy_2012_1.domain.tasks;

import java.util.Set;

import eltabex.legacy_2012_1.domain.IPyroObject;

import thunderheadeng.util.AUndoableTask;

/**
 * Replaces a member of an object's set by another (or removes it when the replacement is null). (Its current form,
 * eltabex.domain.tasks.SetReplacementTask, takes a current object.)
 */
public class SetReplacementTask<T> extends AUndoableTask {
	/**
	 * Object told through changedEvt() whenever the set is edited.
	 */
	private final IPyroObject d_obj;
	private final Set<T> d_set;
	private final T d_old, d_repl;

	@SuppressWarnings("unchecked")
	public SetReplacementTask(IPyroObject obj, Set<T> set, Object old, Object repl) {
		d_obj = obj;
		d_set = set;
		// Unchecked casts: an argument of the wrong type is not caught here, only later when the
		// set's elements are used as T.
		d_old = (T) old;
		d_repl = (T) repl;
	}

	@Override
	public void run() {
		// The replacement is added only if d_old was present, and a null d_repl turns this into a
		// plain removal. changedEvt() fires even when nothing changed.
		if (d_set.remove(d_old) && d_repl != null)
			d_set.add(d_repl);
		d_obj.changedEvt();
	}

	@Override
	public void undo() {
		if (d_repl != null)
			d_set.remove(d_repl);
		d_set.add(d_old);
		d_obj.changedEvt();
	}
}
