package eltabex.legacy_2012_1.thunderheadeng.geometry.objs;

/** A geometry that is not made of other geometry: a face, a curve or a point. */
public interface IPrimitive extends IGeom {
}
