// Stand-in for the vendor library class thunderheadeng.scene3d.geom.IDisplayProps (not available): written from its callers.
package thunderheadeng.scene3d.geom;

/** Context of a display pass, passed to the sources of display geometry. */
public interface IDisplayProps {
}
