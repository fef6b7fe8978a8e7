package eltabex.legacy_2012_1.thunderheadeng.geometry;

/** A bounding volume of a spatial search structure. */
public interface ISearchVol {
	/** Grows this volume to enclose vol. */
	void add(ISearchVol vol);

	boolean isValid();

	/** @return the volume, counting every extent as at least a small epsilon. */
	double volumeEps();
}
