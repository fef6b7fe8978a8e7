// Stand-in for the vendor library class thunderheadeng.geometry.objs.ICurve (not available): written from its callers.
package thunderheadeng.geometry.objs;

/** A curve primitive. */
public interface ICurve extends IPrimitive {
	/** Direction in which a curve is followed. */
	enum Orient {
		POSITIVE, NEGATIVE
	}
}
