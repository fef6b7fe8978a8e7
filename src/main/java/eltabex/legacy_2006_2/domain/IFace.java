package eltabex.legacy_2006_2.domain;

/** A face of a geometry object, with its own material. */
public interface IFace {
	FDSObject getAttachedObj();

	Material getMaterial();
}
