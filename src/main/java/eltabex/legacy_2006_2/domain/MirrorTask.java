/*
 * Mirrors objects across up to three axis-aligned planes. Each non-null coordinate gives a plane
 * position on its axis. For every object a composite task is built with one mirror step per given
 * plane, x first, then y, then z.
 */
package eltabex.legacy_2006_2.domain;

import java.util.Collection;

import eltabex.legacy_2006_2.PyroMod;
import eltabex.legacy_2006_2.thunderheadeng.units.UnitDouble;
import eltabex.legacy_2006_2.thunderheadeng.util.CompositeTask;
import eltabex.legacy_2006_2.thunderheadeng.util.Task;

/**
 * Mirror an object
 *
 */
public class MirrorTask extends TransformTask
{
	private final UnitDouble d_x;
	private final UnitDouble d_y;
	private final UnitDouble d_z;

	public MirrorTask(final PyroMod mediator,
		final Collection<? extends FDSObject> objs,
		final int from, final int to, final UnitDouble x,
		final UnitDouble y, final UnitDouble z)
	{
		super(mediator, objs, from, to);

		// A null coordinate means no mirror on that axis.
		d_x = (x != null) ?(UnitDouble)x.clone() : null;
		d_y = (y != null) ?(UnitDouble)y.clone() : null;
		d_z = (z != null) ?(UnitDouble)z.clone() : null;
	}

	protected Object getXFormForIteration(final int diff)
	{
		// No per-iteration transform is used; taskTransformObject asserts that it receives this
		// null.
		return null;
	}

	protected Task taskTransformObject(final FDSObject orig, final Object oriXForm)
	{
		assert oriXForm == null;
		final CompositeTask task = new CompositeTask(getDomains());

		// Axis indices: 0 = x, 1 = y, 2 = z
		if (d_x != null)
			task.addTask(orig.taskMirrorObject(0, d_x));
		if (d_y != null)
			task.addTask(orig.taskMirrorObject(1, d_y));
		if (d_z != null)
			task.addTask(orig.taskMirrorObject(2, d_z));

		return task;
	}
}
