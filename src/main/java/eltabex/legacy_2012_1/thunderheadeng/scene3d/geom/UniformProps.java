/*
 * Gives the same props for every polygon, so any positive range is uniform and subset returns this
 * object unchanged. fromLegacy converts the one props through the dictionary.
 */
package eltabex.legacy_2012_1.thunderheadeng.scene3d.geom;

import eltabex.legacy_2012_1.LegacyDictionary_2012_1;

public class UniformProps implements IPropsSrc
{
	static final long serialVersionUID = 1L;

	private final IPrimProps d_props;

	public UniformProps(IPrimProps props)
	{
		d_props = props;
	}

	@Override
	public thunderheadeng.scene3d.geom.IPropsSrc fromLegacy(LegacyDictionary_2012_1 dictionary)
	{
		return new thunderheadeng.scene3d.geom.UniformProps(
			(thunderheadeng.scene3d.geom.IPrimProps)dictionary.get(d_props));
	}

	@Override
	public IPrimProps get(int polygon)
	{
		return d_props;
	}

	@Override
	public boolean isUniform(int polygon, int range)
	{
		// Zero or negative ranges are not uniform.
		return range >= 1;
	}

	@Override
	public IPropsSrc subset(int offset, int count)
	{
		return this;
	}
}
