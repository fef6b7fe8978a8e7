// Stand-in for the vendor library class thunderheadeng.scene3d.geom.IMaterial (not available): written from its callers.
package thunderheadeng.scene3d.geom;

/** A material that primitive display properties can refer to (implemented by the program's surfaces and materials). */
public interface IMaterial {
}
