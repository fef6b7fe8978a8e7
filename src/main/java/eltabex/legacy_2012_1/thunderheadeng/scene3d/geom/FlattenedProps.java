/*
 * Holds one props per polygon in an array indexed by polygon number, and fromLegacy maps each
 * element through the dictionary into the new-format class.
 */
package eltabex.legacy_2012_1.thunderheadeng.scene3d.geom;

import java.util.Arrays;

import eltabex.legacy_2012_1.LegacyDictionary_2012_1;

public class FlattenedProps implements IPropsSrc
{
	static final long serialVersionUID = 1L;

	private final IPrimProps[] d_props;

	public FlattenedProps(IPrimProps... props)
	{
		// Keeps the caller's array as given, not a copy.
		d_props = props;
	}

	@Override
	public thunderheadeng.scene3d.geom.FlattenedProps fromLegacy(LegacyDictionary_2012_1 dictionary)
	{
		thunderheadeng.scene3d.geom.IPrimProps[] createdProps =
			new thunderheadeng.scene3d.geom.IPrimProps[d_props.length];
		for (int i=0; i<d_props.length; i++)
			createdProps[i] = (thunderheadeng.scene3d.geom.IPrimProps)
				dictionary.get(d_props[i]);

		return new thunderheadeng.scene3d.geom.FlattenedProps(createdProps);
	}

	@Override
	public IPrimProps get(int polygon)
	{
		return d_props[polygon];
	}

	@Override
	public boolean isUniform(int polygon, int range)
	{
		// Neighbouring polygons are never assumed equal, so only a run of one counts as uniform.
		return range == 1;
	}

	@Override
	public IPropsSrc subset(int offset, int count)
	{
		// Copies polygons offset to offset+count-1 into a new array.
		return new FlattenedProps(Arrays.copyOfRange(d_props, offset, offset+count));
	}
}
