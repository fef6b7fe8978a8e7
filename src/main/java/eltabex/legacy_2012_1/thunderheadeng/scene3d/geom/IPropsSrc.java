package eltabex.legacy_2012_1.thunderheadeng.scene3d.geom;

import java.io.Serializable;

import eltabex.legacy_2012_1.ILegacy_2012_1;
import eltabex.legacy_2012_1.LegacyDictionary_2012_1;

/** The display properties of a geometry's primitives, by primitive index. */
public interface IPropsSrc extends Serializable, ILegacy_2012_1 {
	IPrimProps get(int prim);

	/** @return true if the range primitives from prim on all have the same properties. */
	boolean isUniform(int prim, int range);

	/** @return the properties of count primitives from offset on. */
	IPropsSrc subset(int offset, int count);

	@Override
	thunderheadeng.scene3d.geom.IPropsSrc fromLegacy(LegacyDictionary_2012_1 dictionary);
}
