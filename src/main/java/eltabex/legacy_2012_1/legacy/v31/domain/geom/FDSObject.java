package eltabex.legacy_2012_1.legacy.v31.domain.geom;

import eltabex.legacy_2012_1.domain.IPyroObject;
import eltabex.legacy_2012_1.domain.signals.IInPin;

/** An object of the geometry tree of files before format version 31. */
public interface FDSObject extends IPyroObject {
	/** @return the object in its 2012 form. */
	IPyroObject convert();

	IInPin getInputPin();
}
