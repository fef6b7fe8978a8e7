// Stand-in for the vendor library class thunderheadeng.scene3d.navtools.SnapMode (not available): written from its callers.
package thunderheadeng.scene3d.navtools;

/**
 * What a picking tool snaps to: any geometry under the cursor, or only the objects its filter accepts (one pass).
 */
public enum SnapMode {
	ANY, FILTERED_ONE_PASS
}
