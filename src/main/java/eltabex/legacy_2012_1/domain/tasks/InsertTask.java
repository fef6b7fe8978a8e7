/*
 * Adds objects to a composite at a given member position. run splices them into a copy of the
 * current member list at d_ix, adds them to the parent, then reorders the parent to match the
 * spliced list, all inside one paused-updates window. d_ix must lie between zero and the member
 * count, or List.addAll throws IndexOutOfBoundsException.
 */
package eltabex.legacy_2012_1.domain.tasks;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import eltabex.legacy_2012_1.domain.Composite;
import eltabex.legacy_2012_1.domain.IPyroObject;

public class InsertTask<T extends IPyroObject> extends AddTask<T>
{
	private final int d_ix;

	public InsertTask(Composite<T> parent, int ix, T... objs)
	{
		this(parent, ix, Arrays.asList(objs));
	}

	public InsertTask(Composite<T> parent, int ix, Collection<T> objs)
	{
		super(parent, objs);
		d_ix= ix;
	}

	@Override
	public void run()
	{
		final List<IPyroObject> reordered= new ArrayList<IPyroObject>(getParent().getMembers());
		reordered.addAll(d_ix, getObjects());
		pauseUpdates();
		getParent().addAll(getObjects());
		@SuppressWarnings("unchecked")
		List<T> reordered2= (List<T>)(List<?>)reordered;
		getParent().reorder(reordered2);
		resumeUpdates();
	}
}
