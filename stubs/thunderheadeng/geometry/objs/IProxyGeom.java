// Stand-in for the vendor library class thunderheadeng.geometry.objs.IProxyGeom (not available): written from its callers.
package thunderheadeng.geometry.objs;

/** A geometry standing for another one (e.g. a transformed base). */
public interface IProxyGeom extends IGeom {
	IGeom getBase();

	/** @return an equivalent proxy without nested proxies */
	IGeom collapse();
}
