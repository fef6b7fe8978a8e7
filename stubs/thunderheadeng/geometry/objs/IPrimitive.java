// Stand-in for the vendor library class thunderheadeng.geometry.objs.IPrimitive (not available): written from its callers.
package thunderheadeng.geometry.objs;

/** A geometry that cannot be exploded further: a face, a curve or a point. */
public interface IPrimitive extends IGeom {
}
