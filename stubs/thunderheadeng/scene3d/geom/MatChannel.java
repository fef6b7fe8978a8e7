// Stand-in for the vendor library class thunderheadeng.scene3d.geom.MatChannel (not available): written from its callers.
package thunderheadeng.scene3d.geom;

/** Channel of a material's appearance. */
public enum MatChannel {
	DIFFUSE
}
