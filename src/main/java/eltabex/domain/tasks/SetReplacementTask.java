/*
 * An undoable task that swaps old for repl in a set of references held by obj, and fires obj's
 * changed event after both run and undo.
 */
package eltabex.domain.tasks;

import java.util.Set;

import eltabex.domain.IPyroObject;

import thunderheadeng.util.AUndoableTask;

@SuppressWarnings("unchecked")
public class SetReplacementTask<T> extends AUndoableTask {
    /**
     * Set true only when repl was not already in the set. Undo therefore removes repl only if this
     * task added it, then puts old back in any case.
     */
    private boolean d_added = false;
    private final IPyroObject d_obj;
    private final Set<T> d_objs;
    private final Object d_old, d_repl;

    public SetReplacementTask(IPyroObject obj, Set<T> objs, Object old, Object repl) {
        d_obj = obj;
        d_objs = objs;
        d_old = old;
        d_repl = repl;
    }

    @Override
    public void undo() {
        if (d_added) {
            d_objs.remove(d_repl);
        }

        d_objs.add((T) d_old); // in case i removed from objs but repl was a noop
        d_obj.changedEvt();

    }

    @Override
    public void run() {
        d_added = false;
        d_objs.remove(d_old);

        if (d_repl != null) {
            d_added = d_objs.add((T) d_repl);
        }

        d_obj.changedEvt();

    }

}
