/*
 * Swaps one domain object for another inside object quantities. getObjectRefs finds, for each
 * ObjectQuantity, the argument positions that hold the object by identity, and replaceObjRef
 * builds a new quantity with those positions overwritten. removeInvalidReplacements uses this to
 * prune a candidate set by required types, type filters and the canReplaceQuant hook.
 * taskReplaceDep wraps one subclass-supplied taskReplaceQuant per affected quantity in a
 * CompositeTask.
 */
package eltabex.domain.quantity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

import eltabex.PyroMod;
import eltabex.domain.IPyroObject;
import eltabex.util.Util;

import thunderheadeng.util.CompositeTask;
import thunderheadeng.util.Pair;
import thunderheadeng.util.Predicates;
import thunderheadeng.util.Task;
import thunderheadeng.util.theUtil;

/**
 * Class used to replace references to a given object within quantities.
 */
public abstract class QuantityReplacer
{
    /**
     * Passed to every CompositeTask that taskReplaceDep creates.
     */
    private final PyroMod d_domain;

    public QuantityReplacer(PyroMod domain)
    {
        d_domain = domain;
    }

    /**
     * Hook that accepts every replacement by default; removeInvalidReplacements drops a candidate
     * as soon as this returns false for any quantity that references the old object.
     */
    protected boolean canReplaceQuant(IQuantity original, IQuantity replacement)
    {
        return true;
    }

    /**
     * Receives the quantity as it stands and the rebuilt one, or null for the rebuilt one when
     * taskReplaceDep was given a null replacement.
     */
    protected abstract Task taskReplaceQuant(IQuantity original, IQuantity replacement);

    public <T extends IPyroObject> void removeInvalidReplacements(T old, Set<T> candidates, IQuantity quantity)
    {
        removeInvalidReplacements(old, candidates, Arrays.asList(quantity));
    }

    /**
     * Compares the given replacement candidate set to the objects referenced by the given deletion target, and removes
     * any candidates that would cause problems if replaced.
     */
    @SuppressWarnings("unchecked")
    public <T extends IPyroObject> void removeInvalidReplacements(T old, Set<T> candidates, Collection<? extends IQuantity> quantities)
    {
        // Each pair holds a quantity and the positions where old appears, e.g. old in positions 0
        // and 2 of a three-argument quantity gives [0, 2].
        List<Pair<ObjectQuantity, int[]>> objRefs = getObjectRefs(old, quantities);

        // Handle the type requirements of arguments
        for (Pair<ObjectQuantity, int[]> obj : objRefs)
        {
            for (int argIdx : obj.v2)
            {
                // Narrows candidates in place to the type required at this position; when old
                // fills several positions, the requirements stack up as successive filters.
                Util.removeAllNotOfType(candidates, obj.v1.get().requiredTypes[argIdx]);

                // Handle type filters

                Predicate<IPyroObject> filter = (Predicate<IPyroObject>) obj.v1.get().typeFilters[argIdx];

                // Short circuit for (relatively) common case with no filters
                if (filter == Predicates.alwaysTrue())
                {
                    // The comparison is by identity, so only the exact alwaysTrue instance skips
                    // the loop; any other predicate is run over every candidate.
                    continue;
                }
                Iterator<T> i = candidates.iterator();
                while (i.hasNext())
                {
                    T arg = i.next();
                    // Null candidates are never removed by a type filter.
                    if (arg != null && !filter.test(arg))
                    {
                        i.remove();
                    }
                }
            }
        }

        // Handle additional quantity constraints
        for (Iterator<T> i = candidates.iterator(); i.hasNext();)
        {
            T sub = i.next();
            // Null candidates skip the constraint check and stay in the set.
            if (sub == null || !(sub instanceof IPyroObject))
            {
                continue;
            }
            for (Pair<ObjectQuantity, int[]> objRef : objRefs)
            {
                // Builds the quantity as it would be with sub in place of old and asks the hook;
                // one rejection removes sub, and the break skips the remaining quantities.
                if (!canReplaceQuant(objRef.v1, replaceObjRef(objRef.v1, objRef.v2, (IPyroObject) sub)))
                {
                    i.remove();
                    break;
                }
            }
        }
    }

    /**
     * Creates a <code>Task</code> that replaces references to the given object in the given quantity with the given
     * replacement. A <code>null</code> replacement passes <code>null</code> as the replacement quantity.
     **/
    public Task taskReplaceDep(IPyroObject refedObj, IPyroObject replacement, IQuantity quantity)
    {
        // Delegates with a one-element list.
        return taskReplaceDep(refedObj, replacement, Arrays.asList(quantity));
    }

    public Task taskReplaceDep(IPyroObject refedObj, IPyroObject replacement, Collection<? extends IQuantity> quantities)
    {
        // The reference scan runs inside queueBeginRuntimeTasks, not here, so which references get
        // replaced depends on the quantities' contents when the CompositeTask calls that method.
        return new CompositeTask(d_domain)
        {
            protected void queueBeginRuntimeTasks()
            {
                for (Pair<ObjectQuantity, int[]> obj : getObjectRefs(refedObj, quantities))
                {
                    // A null replacement yields a null replacement quantity instead of a rebuilt
                    // one.
                    ObjectQuantity replacementObj = replacement == null ? null : replaceObjRef(obj.v1, obj.v2, replacement);
                    addTask(QuantityReplacer.this.taskReplaceQuant(obj.v1, replacementObj));
                }
            }
        };
    }

    /**
     * Copies the argument array so the given quantity's objects stay unchanged, then overwrites
     * each listed position, e.g. objects [A, B, A], indices [0, 2] and replacement C give [C, B,
     * C], which is handed to the Quantity's create.
     */
    private static ObjectQuantity replaceObjRef(ObjectQuantity obj, int[] argIndices, IPyroObject replacement)
    {
        IPyroObject[] processed = Arrays.copyOf(obj.objects, obj.objects.length);
        for (int argIdx : argIndices)
        {
            processed[argIdx] = replacement;
        }
        return obj.get().create(processed);
    }

    /**
     * Matching uses ==, not equals; quantities that are not ObjectQuantity or do not hold obj add
     * no pair, so the result is empty when nothing refers to obj.
     */
    private static List<Pair<ObjectQuantity, int[]>> getObjectRefs(IPyroObject obj, Collection<? extends IQuantity> quantities)
    {
        List<Pair<ObjectQuantity, int[]>> objRefs = new ArrayList<>();
        List<Integer> argIndices = new ArrayList<>();
        for (IQuantity quantity : quantities)
        {
            if (!(quantity instanceof ObjectQuantity))
            {
                continue;
            }
            ObjectQuantity objQ = (ObjectQuantity) quantity;
            for (int argIdx = 0; argIdx < objQ.objects.length; ++argIdx)
            {
                if (objQ.objects[argIdx] == obj)
                {
                    argIndices.add(argIdx);
                }
            }
            if (argIndices.isEmpty())
            {
                continue;
            }
            objRefs.add(new Pair<>(objQ, theUtil.toIntArray(argIndices)));
            // The index buffer is reused for the next quantity, so it must be emptied once its
            // contents are copied; the early continue above only happens when it is already empty.
            argIndices.clear();
        }
        return objRefs;
    }
}
