package eltabex.legacy_2012_1.thunderheadeng.scene3d.picking;

/** Collects the objects a box pick selects. */
public interface IBoxCollector {
	void add(Object obj);
}
