package eltabex.legacy_2012_1.domain.geom;

import eltabex.legacy_2012_1.domain.INamed;
import eltabex.legacy_2012_1.domain.IPyroGeomSrc;
import eltabex.legacy_2012_1.domain.signals.ISignalSink;

/** A named object of the geometry tree that can be controlled by a signal. */
public interface IModelObj extends IPyroGeomSrc, INamed, ISignalSink {
}
