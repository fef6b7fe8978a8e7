/*
 * OuterZone is a fixed zone for everything outside the model: it has an empty box and empty
 * geometry, reports isOuter as true, and has a name that cannot be changed.
 */
package eltabex.domain.zones;

import eltabex.Intl;

import thunderheadeng.geometry.objs.EmptyGeom;
import thunderheadeng.geometry.objs.IGeom;
import thunderheadeng.units.UnitAABox;
import thunderheadeng.util.EmptyTask;
import thunderheadeng.util.Task;

/**
 * Pseudo-zone for outside the model
 */
public class OuterZone extends Zone
{
	static final long serialVersionUID = 1l;

	public OuterZone()
	{
		super(/*name=*/Intl.intl("ZONE0 (Outer Zone)"), /*box=*/new UnitAABox());
	}

	@Override public boolean isOuter()
		{ return true; }

	/**
	 * Any OuterZone equals any other OuterZone, whatever its name or box.
	 */
	@Override public boolean equals(Object o)
		{ return o instanceof OuterZone; }

	// The outer zone cannot be renamed
	public Task taskSetName(String name)
	{
		// Hands back a task that does nothing, so the name stays as it is.
		return EmptyTask.INSTANCE;
	}

	@Override public IGeom getGeom()
		{ return EmptyGeom.INSTANCE; }

	@Override public String toString()
		{ return String.format("OuterZone[name=\"%s\"]", getName()); }
}
