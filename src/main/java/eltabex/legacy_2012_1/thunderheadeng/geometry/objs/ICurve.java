package eltabex.legacy_2012_1.thunderheadeng.geometry.objs;

/** A curve primitive. */
public interface ICurve extends IPrimitive {
}
