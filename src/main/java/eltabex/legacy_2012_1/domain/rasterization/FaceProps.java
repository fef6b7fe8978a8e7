/*
 * A face's surface and colour. Equality compares the surface by identity and the colour through
 * theUtil.equal, and the hash uses the surface's identity hash to match.
 */
package eltabex.legacy_2012_1.domain.rasterization;

import java.awt.Color;
import java.io.Serializable;

import eltabex.legacy_2012_1.domain.boundcond.surf.Surface;

import thunderheadeng.util.theUtil;

/** The surface and colour of a face of a rasterized object. */
public class FaceProps implements Serializable {
	static final long serialVersionUID = 1L;

	public final Surface surface;
	public final Color color;

	public FaceProps(Surface surface, Color color) {
		this.surface = surface;
		this.color = color;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof FaceProps && ((FaceProps) o).surface == surface && theUtil.equal(((FaceProps) o).color, color);
	}

	@Override
	public int hashCode() {
		return System.identityHashCode(surface) * 31 + theUtil.hashCode(color);
	}
}
