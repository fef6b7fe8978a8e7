/*
 * Static factories that build undoable tasks for deleting and replacing model objects. Deletion
 * splits the objects by whether their parent's tree-view entry point preserves indexes on delete.
 * Each group goes to DeletePreserveTask or DeleteTask, and both are wrapped in a CompositeTask
 * when both groups occur. Replacement either deletes and then re-adds, or defers to
 * ReplacePreserveTask.
 */
package eltabex.domain.tasks;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.function.Predicate;

import eltabex.PyroMod;
import eltabex.domain.Composite;
import eltabex.domain.IPyroObject;
import eltabex.treeview.TVEntryPoints;

import thunderheadeng.util.CompositeTask;
import thunderheadeng.util.EmptyTask;
import thunderheadeng.util.Task;
import thunderheadeng.util.theUtil;

public class Tasks {
    public static Task replace(List<? extends IPyroObject> objsToReplace, List<? extends IPyroObject> replacementObjs, boolean preserve)
    {
        // Empty input yields the shared no-op task, which also keeps get(0) below from running on
        // an empty list.
        if (objsToReplace.isEmpty()) return EmptyTask.INSTANCE;

        assert objsToReplace.size() == replacementObjs.size();

        if (!preserve) {
            CompositeTask task = new CompositeTask(objsToReplace.get(0).getDomain());
            task.addTask(delete(objsToReplace));
            // Each replacement is added to the parent of the object at the same index, so the two
            // lists must line up one to one.
            for (int i = 0; i < objsToReplace.size(); ++i) {
                Composite<?> parent = (Composite<?>)objsToReplace.get(i).getParent();
                task.addTask(new AddTask(parent, replacementObjs.get(i)));
            }
            return task;
        }

        return new ReplacePreserveTask(objsToReplace, replacementObjs);
    }
    public static Task replace(IPyroObject objToReplace, IPyroObject replacementObj, boolean preserve) {
        return replace(Arrays.asList(objToReplace), Arrays.asList(replacementObj), preserve);
    }

    public static Task delete(IPyroObject...objs) {
        return delete(Arrays.asList(objs));
    }

    public static Task delete(Collection<? extends IPyroObject> objs)
    {
        Collection<IPyroObject> preserveObjs = theUtil.filter(objs, new PreserveIxFilter(true));
        Collection<IPyroObject> nonPreserveObjs = theUtil.filter(objs, new PreserveIxFilter(false));

        boolean hasPreserveObjs = !preserveObjs.isEmpty();
        boolean hasNonPreserveObjs = !nonPreserveObjs.isEmpty();

        if (hasPreserveObjs && hasNonPreserveObjs) {
            CompositeTask task = new CompositeTask(objs.iterator().next().getDomain());
            task.addTask(new DeletePreserveTask(preserveObjs));
            task.addTask(new DeleteTask(nonPreserveObjs));
            return task;
        }
        else if (hasPreserveObjs) return new DeletePreserveTask(objs);
        else if (hasNonPreserveObjs) return new DeleteTask(objs);
        else return EmptyTask.INSTANCE;
    }

    /**
     * Matches an object when its parent's entry point answer equals d_preserve. The two opposite
     * filters in delete therefore split the objects by that answer.
     */
    private static class PreserveIxFilter<T extends IPyroObject> implements Predicate<T>
    {
        private final boolean d_preserve;
        public PreserveIxFilter(boolean preserve)
        {
            d_preserve = preserve;
        }

        @Override
        public boolean test(T obj) {
            PyroMod mediator = (PyroMod)obj.getDomain();
            IPyroObject parent = obj.getParent();
            assert parent != null;
            return d_preserve == TVEntryPoints.ep(parent).preserveIndexOnDelete(mediator, parent, obj);
        }
    }
}
