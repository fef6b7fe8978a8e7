/*
 * Builds delete and replace tasks for domain objects. delete splits the objects by the tree-view
 * entry point's preserveIndexOnDelete answer for each object's parent and returns a
 * DeletePreserveTask, a DeleteTask, both inside a CompositeTask, or EmptyTask.INSTANCE. replace
 * either chains delete with one AddTask per new object, or hands both lists to
 * ReplacePreserveTask.
 */
package eltabex.legacy_2012_1.domain.tasks;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import eltabex.legacy_2012_1.domain.Composite;
import eltabex.legacy_2012_1.domain.IPyroObject;
import eltabex.legacy_2012_1.thunderheadeng.util.CompositeTask;
import eltabex.legacy_2012_1.thunderheadeng.util.EmptyTask;
import eltabex.legacy_2012_1.thunderheadeng.util.IObjectFilter;
import eltabex.legacy_2012_1.thunderheadeng.util.Task;
import eltabex.legacy_2012_1.treeview.TVEntryPoints;
import eltabex.legacy_2012_1.util.Util;

/** Auxillary class for Task classes */
public class Tasks {

    /**
     * shouldFilter is true exactly when the entry point's preserveIndexOnDelete answer differs
     * from d_preserve; with d_preserve true it is true for objects whose parent answers false.
     */
    private static class PreserveIxFilter<T extends IPyroObject>
            implements IObjectFilter<T> {
        private final boolean d_preserve;

        public PreserveIxFilter(boolean preserve) {
            d_preserve = preserve;
        }

        @Override
        public boolean shouldFilter(T obj) {
            IPyroObject parent = obj.getParent();
            assert parent != null;
            boolean ip = d_preserve != TVEntryPoints.ep(parent).preserveIndexOnDelete(obj.getDomain(),
                    parent, obj);

            return ip;
        }
    }

    public static Task delete(IPyroObject... toDelete) {
        return delete(Arrays.asList(toDelete));
    }

    public static Task replace(IPyroObject oldObj, IPyroObject newObj,
            boolean preserveIndex) {
        return replace(Arrays.asList(oldObj), Arrays.asList(newObj),
                preserveIndex);
    }

    public static Task delete(
            Collection<? extends IPyroObject> objs) {

        Collection<? extends IPyroObject> preserve = Util.filter(objs, IPyroObject.class, 
                new PreserveIxFilter(true));

        Collection<? extends IPyroObject> noPreserve = Util.filter(objs, IPyroObject.class, 
                new PreserveIxFilter(false));

        boolean anyPreserve = !preserve.isEmpty();
        boolean anyNoPreserve = !noPreserve.isEmpty();

        if (anyPreserve && anyNoPreserve) {
            // these would not make sense to mix.. they are different operations
            CompositeTask ct = new CompositeTask(objs.iterator().next().getDomain());
            ct.addTask(new DeletePreserveTask(preserve));
            ct.addTask(new DeleteTask( noPreserve));
            return ct;
        } else if (anyPreserve) {
            // When only one group is non-empty, the whole input collection goes to the matching
            // task rather than the filtered result.
            return new DeletePreserveTask(objs);
        } else if (anyNoPreserve) {
            return new DeleteTask(objs);
        } else {
            // An empty input, or one where neither filter selects anything, yields the shared
            // EmptyTask.INSTANCE.
            return EmptyTask.INSTANCE;
        }

    }

    public static Task replace(
            List<? extends IPyroObject> oldObjs,
            List<? extends IPyroObject> newObj,
            boolean preserveIndex) {
        if (oldObjs.isEmpty())
            return EmptyTask.INSTANCE;
        
        // The lists pair up by index: newObj.get(i) takes the place of oldObjs.get(i).
        assert oldObjs.size() == newObj.size();

        if (!preserveIndex) {
            CompositeTask comp = new CompositeTask(oldObjs.get(0).getDomain());
            comp.addTask(Tasks.delete(oldObjs));
            for (int i = 0; i < oldObjs.size(); i++) {
                // Each new object is added to the parent its old object had; that parent is read
                // while the task is built, before the delete runs, and the cast requires it to be
                // a Composite.
                Composite p = (Composite) oldObjs.get(i).getParent();
                comp.addTask(new AddTask(p, newObj.get(i)));
            }

            return comp;
        } else {
            return new ReplacePreserveTask(oldObjs, newObj);
        }
    }

}
