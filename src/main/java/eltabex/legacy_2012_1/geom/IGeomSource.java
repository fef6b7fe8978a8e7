package eltabex.legacy_2012_1.geom;

import eltabex.legacy_2012_1.thunderheadeng.geometry.AABox;

/** An object with geometry that the model's spatial searches index. */
public interface IGeomSource {
	AABox getBounds();

	boolean isVisible();
}
