/*
 * Base for undoable transforms of a set of domain objects, with each iteration's matrix supplied
 * by a subclass through getXFormForIteration. With zero copies, run transforms every geometry leaf
 * in place using iteration 1's matrix and undo restores the saved geometry. Otherwise the first
 * run builds a SelectTask holding rename tasks and a CompositeTask of AddTasks for transformed
 * clones, and later runs and undos replay that same task. Both paths run between the mediator's
 * pauseUpdates and resumeUpdates.
 */
package eltabex.legacy_2012_1.domain.tasks;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import javax.vecmath.Matrix4d;

import eltabex.legacy_2012_1.PyroMod;
import eltabex.legacy_2012_1.domain.Composite;
import eltabex.legacy_2012_1.domain.Hierarchy;
import eltabex.legacy_2012_1.domain.INamed;
import eltabex.legacy_2012_1.domain.IPyroGeomSrc;
import eltabex.legacy_2012_1.domain.IPyroObject;
import eltabex.legacy_2012_1.thunderheadeng.geometry.objs.IGeom;
import eltabex.legacy_2012_1.thunderheadeng.util.AUndoableTask;
import eltabex.legacy_2012_1.thunderheadeng.util.CompositeTask;
import eltabex.legacy_2012_1.thunderheadeng.util.LinkedIdentityHashMap;
import eltabex.legacy_2012_1.thunderheadeng.util.Pair;
import eltabex.legacy_2012_1.thunderheadeng.util.Task;
import eltabex.legacy_2012_1.thunderheadeng.util.theTimer;
import eltabex.legacy_2012_1.util.Util;

public  abstract class TransformTask extends AUndoableTask {
    private final PyroMod d_mediator;
    private final Collection<? extends IPyroObject> d_objs;
    private List<IGeom> d_oldGeom = null;
    private Task d_copyTask = null;
    private final int d_n;

    public TransformTask(PyroMod mediator,
            Collection<? extends IPyroObject> objs,
            int numCopiesToMake) {
        d_mediator = mediator;
        d_objs = new ArrayList<IPyroObject>(objs);
        d_n = numCopiesToMake;

    }

    /**
     * curr counts from 1: the copy path asks for 1 to d_n, one per copy, and the move path asks
     * only for 1.
     */
    public abstract Matrix4d getXFormForIteration(int curr);

    @Override
    public int getEst() {
        return 1;
    }

    /**
     * For example a prev named "Box" with n 0 gives "Box[1]".
     */
    private static String generateName(INamed prev, int n) {
        return prev.getName() + "[" + (n + 1) + "]";
    }

    private void runCopyTask() {

        // A repeated run reruns the task built the first time instead of cloning again.
        if (d_copyTask != null) {
            d_copyTask.run();
        } else {
            theTimer t = new theTimer();
            System.out.print("Transforming/Copying...");
            CompositeTask ct = new CompositeTask(d_mediator);
            List<IPyroObject> toSelect = new ArrayList<IPyroObject>();
            toSelect.addAll(d_objs);
            List<Pair<Composite, INamed>> needRename = new ArrayList<Pair<Composite, INamed>>();
            // Copies are made copy by copy, then object by object: with d_n 2 and objects A and B
            // the order is A, B with matrix 1, then A, B with matrix 2.
            for (int i = 0; i < d_n; i++) {

                Matrix4d xform = getXFormForIteration(i + 1);
                for (IPyroObject obj : d_objs) {

                    IPyroObject root = Hierarchy.getCategoryRoot(obj);
                    // Objects whose category root is not a Composite are skipped and get no copy.
                    if (!(root instanceof Composite)) {
                        continue;

                    }
                    Composite rootC = (Composite) root;

                    // The copy goes into the object's own parent when that is a Composite, falling
                    // back to the category root.
                    Composite parent = obj.getParent() instanceof Composite ? (Composite) obj.getParent() : rootC;
                    IPyroObject copy = copy(rootC, parent, obj, i, xform,
                            true, ct, needRename);
                    toSelect.add(copy);

                }

            }
            double elapsed = t.curr();
            System.out.printf("done (%g s)%n", elapsed);

            SelectTask st = new SelectTask(d_mediator, toSelect);
            // Groups the name-keyed clones by their category root so each root gets one
            // AutoRenameTask covering all of its clones.
            Map<Composite, List<INamed>> tmp = new LinkedIdentityHashMap<Composite, List<INamed>>();

            for (Pair<Composite, INamed> p : needRename) {
                List<INamed> l = tmp.get(p.v1);
                if (l == null) {
                    l = new ArrayList<INamed>();
                    tmp.put(p.v1, l);
                }
                l.add(p.v2);

            }

            for (Map.Entry<Composite, List<INamed>> e : tmp.entrySet()) {
                st.addTask(new AutoRenameTask(e.getKey(), e.getValue()));
            }

            // The rename tasks are added to st before the add task ct.
            st.addTask(ct);

            d_copyTask = st;
            d_copyTask.run();
        }
    }

    /**
     * Creates normal copy of obj, putting copy in parent as opposed to rootC..
     */
    private IPyroObject copy(Composite rootC, Composite parent, IPyroObject obj,
            int n, Matrix4d xform, boolean create, CompositeTask task,
            List<Pair<Composite, INamed>> needRename) {

        try {
            // A Composite is cloned with clone(false) and filled by recursing over the original's
            // members; children are copied with create false and into the cloned composite, so
            // only the top-level copy gets the "[n+1]" suffix.
            if (obj instanceof Composite) {
                Composite cobj = (Composite) obj;
                Composite copy = cobj.clone(false);

                if (create)
                    copy.setName(generateName(cobj, n));

                for (Object child : cobj.getMembers()) {
                    copy((Composite) rootC, copy, (IPyroObject) child, n,
                            xform, false, task, needRename);
                }

                task.addTask(new AddTask(parent, copy));
                return copy;
            } else {

                IPyroGeomSrc sobj = (IPyroGeomSrc) obj.clone();
                sobj.setGeom(sobj.getGeom().transform(xform, IGeom.XformOp.RETAINED), true);
                if (sobj instanceof INamed) {
                    INamed ni = (INamed) sobj;
                    // Name-keyed leaves get no suffix and are queued for AutoRenameTask under the
                    // category root; this check ignores create, so nested leaves are queued too.
                    if (isKeyedByName(sobj)) {
                        needRename.add(new Pair<Composite, INamed>(rootC, ni));
                    } else if (create) {
                        ni.setName(ni.getName() + "[" + (n + 1) + "]");
                    }

                }

                task.addTask(new AddTask(parent, sobj));

                return sobj;
            }
        } catch(Throwable ex){
            // Any throwable, checked or not, is rethrown unchanged through sneakyThrow.
            throw sneakyThrow(ex);
        }
    }

   

    private boolean isKeyedByName(Object obj) {
        return Util.isKeyedByName(d_mediator, obj);
    }

    private void undoCopyTask() {
        assert d_copyTask != null;
        d_copyTask.undo();
    }

    private void runMoveTask() {
        // Undo flattens again and restores by index, so it relies on the flattened leaves coming
        // back in the same order.
        Collection<? extends IPyroGeomSrc> geoms = Hierarchy.flatten(d_objs, IPyroGeomSrc.class);

        // Old geometry is captured only on the first run, so a repeated run keeps the original
        // snapshot for undo.
        if (d_oldGeom == null) {
            d_oldGeom = new ArrayList<IGeom>(geoms.size());
            for (IPyroGeomSrc igs : geoms) {
                d_oldGeom.add(igs.getGeom());
            }
        }

        Matrix4d m4d = getXFormForIteration(1);
        for (IPyroGeomSrc igs : geoms) {

            igs.setGeom(igs.getGeom().transform(m4d, IGeom.XformOp.RETAINED), true);
        }

    }

    private void undoMoveTask() {
        assert d_oldGeom != null;
        int i = 0;
        for (IPyroGeomSrc obj : Hierarchy.flatten(d_objs, IPyroGeomSrc.class)) {
            obj.setGeom(d_oldGeom.get(i++), false);
        }

    }

    @Override
    public void run() {

        d_mediator.pauseUpdates();

        if (d_n == 0) {
            runMoveTask();
        } else {
            runCopyTask();

        }

        d_mediator.resumeUpdates();

    }

    @Override
    public void undo() {
        d_mediator.pauseUpdates();

        if (d_n == 0) {
            undoMoveTask();
        } else {
            undoCopyTask();

        }

        d_mediator.resumeUpdates();
    }

    // rethrows any throwable unchecked, without wrapping it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
