/*
 * Adds objects to a composite at a chosen index. It splices them into a copy of the current
 * members to build the wanted order, adds them, then reorders the parent to match, all with
 * updates paused.
 */
package eltabex.domain.tasks;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import eltabex.domain.Composite;
import eltabex.domain.IPyroObject;

public class InsertTask<T extends IPyroObject> extends AddTask<T> {
	private final int d_ix;

	public InsertTask(final Composite<T> parent, int ix, final T... objects) {
		this(parent, ix, Arrays.asList(objects));
	}

	public InsertTask(final Composite<T> parent, int ix, final Collection<T> objects) {
		super(parent, objects);
		d_ix = ix;
	}

	@Override
	public void run() {
		final List<T> oldMembers = new ArrayList<T>(getParent().getMembers());
		// The index must lie between 0 and the member count, or List.addAll throws. For example,
		// members [A, B, C] with index 1 and [X] give [A, X, B, C].
		oldMembers.addAll(d_ix, getObjects());
		pauseUpdates();
		getParent().addAll(getObjects());
		getParent().reorder(oldMembers);
		resumeUpdates();
	}
}
