package eltabex.legacy_2012_1.domain.geom;

/** A hole: it cuts the obstructions it overlaps. */
public interface IHole extends FDSObject {
}
