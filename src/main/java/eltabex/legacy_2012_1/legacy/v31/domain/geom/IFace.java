package eltabex.legacy_2012_1.legacy.v31.domain.geom;

import eltabex.legacy_2012_1.domain.boundcond.surf.Surface;

/** A face of an object of files before format version 31. */
public interface IFace {
	Surface getSurface();
}
