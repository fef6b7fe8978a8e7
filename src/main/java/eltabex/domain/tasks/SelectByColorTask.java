/*
 * Replaces the selection with every obstruction object that shares at least one color with the
 * given objects. Undo reselects exactly the given objects.
 */
package eltabex.domain.tasks;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import eltabex.PyroMod;
import eltabex.domain.geom.AFDSObject;

import thunderheadeng.util.ATask;
import thunderheadeng.util.IdentityHashSet;

/**
 * Select objects with matching colors.
 */
public class SelectByColorTask extends ATask {
	private final PyroMod d_mediator;
	private final Collection<? extends AFDSObject> d_selObjs;
	
	public SelectByColorTask(PyroMod mediator, Collection<? extends AFDSObject> selObjs) {
		super(true);
		d_mediator = mediator;
		d_selObjs = new ArrayList<AFDSObject>(selObjs);
	}

	@Override
	public void run() {
		d_mediator.pauseUpdates();

		Set<AFDSObject> newSel = new IdentityHashSet<AFDSObject>();
		// Color compares by value, so any equal color from another object matches.
		Set<Color> selColors = new HashSet<Color>();
		
		for (AFDSObject o : d_selObjs)
			Collections.addAll(selColors, o.getColors());
		
		// Scans every AFDSObject under the obstructions, including nested ones. The given objects
		// match themselves whenever they have a color and sit in that tree.
		for (AFDSObject o : d_mediator.getObstructions().flatten(AFDSObject.class))
			for (Color c : o.getColors())
				if (selColors.contains(c)) {
					newSel.add(o);
					// One matching color is enough, so the remaining colors are skipped.
					break;
				}
		
		// Clearing first makes the result replace the old selection rather than add to it.
		d_mediator.getSelectionModel().clearSelection();
		d_mediator.getSelectionModel().selectAll(newSel);
		d_mediator.resumeUpdates();
	}

	@Override
	public void undo() {
		d_mediator.pauseUpdates();
		d_mediator.getSelectionModel().clearSelection();
		d_mediator.getSelectionModel().selectAll(d_selObjs);
		d_mediator.resumeUpdates();
	}
}
