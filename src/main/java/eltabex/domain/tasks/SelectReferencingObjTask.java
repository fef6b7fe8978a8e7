/*
 * Selects every object that depends on the given objects, limited to objects the tree view would
 * show. A dependency snapshot is taken for the given objects, and each object is walked for
 * dependents through a filter. The results are gathered into one identity set, which then replaces
 * the selection.
 */
package eltabex.domain.tasks;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Set;
import java.util.function.Predicate;

import eltabex.PyroMod;
import eltabex.domain.IPyroObject;
import eltabex.domain.dependencies.DepSnapshot;
import eltabex.treeview.TVEntryPoint;
import eltabex.treeview.TVEntryPoints;

import thunderheadeng.util.AOneTimeTask;
import thunderheadeng.util.IdentityHashSet;

/**
 * Selects all objects that depend on the specified set of objects.
 */
public class SelectReferencingObjTask extends AOneTimeTask {
	private final PyroMod d_mediator;
	private final Collection<? extends IPyroObject> d_selObjs;
	
	public SelectReferencingObjTask(PyroMod mediator, Collection<? extends IPyroObject> selObjs) {
		d_mediator = mediator;
		d_selObjs = new ArrayList<IPyroObject>(selObjs);
	}

	@Override
	public int getEst() {
		return 1;
	}

	@Override
	public void run() {
		d_mediator.pauseUpdates();
		
		// The snapshot covers just d_selObjs and is queried once per source below.
		DepSnapshot deps = d_mediator.getDependencies(d_selObjs);
		// only select objects that are shown in the tree view
		Predicate<Object> epFilter = new Predicate<Object>() {
			@Override
			public boolean test(Object t) {
				// An object passes only if it is an IPyroObject, has a tree-view entry point, and
				// that entry point says it is shown for this model.
				if (!(t instanceof IPyroObject)) return false;
				TVEntryPoint ep = TVEntryPoints.ep(t);
				if (ep == null) return false;
				return ep.showInTree(d_mediator, t);
			}
		};
		
		// Identity-based, so a dependent reached from several sources is selected once.
		Set<Object> refs = new IdentityHashSet<Object>();
		for (IPyroObject src : d_selObjs)
			deps.findAllDependents(epFilter, src, refs);
		
		// The selection is replaced, not extended; pauseUpdates around this batches the change
		// notifications.
		d_mediator.getSelectionModel().clearSelection();
		d_mediator.getSelectionModel().selectAll(refs);
		
		d_mediator.resumeUpdates();
	}
}
