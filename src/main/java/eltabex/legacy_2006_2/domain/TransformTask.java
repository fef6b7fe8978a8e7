/*
 * Base for composite tasks that apply a transform to FDS objects, either moving them or adding n
 * transformed copies. Subclasses supply the transform for an iteration number and the task that
 * applies it to one object. queueBeginRuntimeTasks picks the path by mode, and an unknown mode
 * queues nothing.
 */
package eltabex.legacy_2006_2.domain;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import eltabex.legacy_2006_2.PyroMod;
import eltabex.legacy_2006_2.thunderheadeng.util.CompositeTask;
import eltabex.legacy_2006_2.thunderheadeng.util.Task;

public abstract class TransformTask extends CompositeTask<PyroMod>{

    public static final int MODE_MOVE = 0;
    public static final int MODE_COPY = 1;

    private final PyroMod d_mediator;
    private final Collection<? extends FDSObject> d_objs;
    private final int d_n;
    private final int d_mode;
    
    protected abstract Object getXFormForIteration(int i);
    
    protected abstract Task taskTransformObject(FDSObject obj, Object xfrm);

    public TransformTask(PyroMod mediator,
			 Collection<? extends FDSObject> objs, 
			 int mode, 
			 int n){
	super(mediator);
	d_mediator = mediator;
	d_objs = objs;
	d_n = n;
	d_mode = mode;
    }

    public int getEst(){
	return 1;
    }

    public void queueBeginRuntimeTasks(){
	switch(d_mode){
	case MODE_MOVE:
	    queueMoveTasks();
	    break;
	case MODE_COPY:
	    queueCopyTasks();
	    break;
	default:
	    
	}
    }

    /**
     * Iteration k (1 to n) clones each object, names it name[k] and transforms it at once. Only
     * the adds to the parent, or to the obstructions when there is none, are queued, inside a
     * SelectTask over the originals plus the copies. With n=2, A gives A[1] and A[2].
     */
    private void queueCopyTasks(){
	CompositeTask<PyroMod> ctask = new CompositeTask<PyroMod>(d_mediator);

	List<FDSObject> select = new ArrayList<FDSObject>();
	select.addAll(d_objs);
	for(int i=0; i<d_n; i++){
	    Object xfrm = getXFormForIteration(i + 1);
	    for(FDSObject o : d_objs){
		
		// clone the object.
		FDSObject clone = (FDSObject) o.clone();
		
		// set its name.
		clone.taskSetName(o.getName() + "[" + (i + 1) + "]").run();

		// transform the copy.
		Task t = taskTransformObject(clone, xfrm);
		t.run();

		// add it to its owner.
		FDSComposite p = o.getParent();
		if(p == null)
		    p = d_mediator.getObstructions();
		Task t2 = p.taskAdd(clone);

		ctask.addTask(t2);

		select.add(clone);
	    }
	}

	SelectTask st = new SelectTask(d_mediator, select);
	st.addTask(ctask);

	addTask(st);
    }
    
    private void queueMoveTasks(){
	// Moving applies iteration 1's transform to every object; n is not used here.
	Object xfrm = getXFormForIteration(1);

	for(FDSObject obj : d_objs){
	    addTask(taskTransformObject(obj, xfrm));
	} 
    }
}
