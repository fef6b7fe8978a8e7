/*
 * Holds a surface's texture as an image file name plus the width and height one tile covers;
 * TexCoordGenerator divides projected distances by these sizes.
 */
package eltabex.legacy_2012_1.domain.texture;

import java.io.Serializable;

import eltabex.legacy_2012_1.thunderheadeng.units.UnitDouble;

import thunderheadeng.util.theUtil;

/** A surface's texture: the image file and the size one copy of it covers. */
public class TextureInfo implements Serializable {
	static final long serialVersionUID = 1L;

	private final String d_texID;
	private final UnitDouble d_width, d_height;

	public TextureInfo(String texID, UnitDouble width, UnitDouble height) {
		d_texID = texID;
		d_width = width;
		d_height = height;
	}

	/** @return the image file name. */
	public String getTexID() {
		return d_texID;
	}

	public UnitDouble getWidth() {
		return d_width;
	}

	public UnitDouble getHeight() {
		return d_height;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof TextureInfo && theUtil.equal(d_texID, ((TextureInfo) o).d_texID)
				&& theUtil.equal(d_width, ((TextureInfo) o).d_width)
				&& theUtil.equal(d_height, ((TextureInfo) o).d_height);
	}

	@Override
	public int hashCode() {
		// Hashes the name alone, which agrees with equals because equal instances have equal
		// names; textures that differ only in size share a hash.
		return theUtil.hashCode(d_texID);
	}
}
