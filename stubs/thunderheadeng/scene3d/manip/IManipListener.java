// Stand-in for the vendor library interface thunderheadeng.scene3d.manip.IManipListener (not available): written from its callers.
package thunderheadeng.scene3d.manip;

/** Told of the changes of a {@link ManipMgr}. */
public interface IManipListener {
	void manipChanged(ManipEvent evt);
}
