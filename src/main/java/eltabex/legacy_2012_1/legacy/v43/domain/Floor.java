/*
 * Converts a legacy floor defined by two heights into the current floor type.
 */
package eltabex.legacy_2012_1.legacy.v43.domain;

import org.jscience.physics.units.SI;

import eltabex.legacy_2012_1.domain.NamedPyroObject;
import eltabex.legacy_2012_1.domain.texture.ModelImage;
import eltabex.legacy_2012_1.thunderheadeng.units.UnitDouble;

public class Floor extends NamedPyroObject {
	static final long serialVersionUID = 1;
	
	private UnitDouble d_bottom;

	private UnitDouble d_top;

	private ModelImage d_bgImage;

	public eltabex.legacy_2012_1.domain.Floor fromLegacy() {
		// The lower bound is chosen even if the two were stored reversed; for example, bottom 3 m
		// and top 0 m give 0 m here and a span of 3 m below.
		UnitDouble min = (d_bottom.compareTo(d_top) <= 0) ? d_bottom : d_top;
		
		return new eltabex.legacy_2012_1.domain.Floor(
				getName(),
				min,
				new UnitDouble(0.0, SI.METER),
				d_top.sub(d_bottom).abs(),
				d_bgImage);
	}

}
