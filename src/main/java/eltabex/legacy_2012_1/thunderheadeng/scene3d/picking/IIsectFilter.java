package eltabex.legacy_2012_1.thunderheadeng.scene3d.picking;

/** Decides which objects a pick may select. */
public interface IIsectFilter {
	boolean acceptPickObject(Object obj);
}
