package eltabex.legacy_2012_1.thunderheadeng.geometry.objs;

/** A planar face primitive. */
public interface IFace extends IPrimitive {
}
