/*
 * Holds a floor's background image and its placement transform as read from a 2012 model.
 * fromLegacy converts it to the current domain form, rebuilding the image from its file name and
 * data. Equality needs the very same image object, so hashing by that object's identity puts equal
 * instances in the same bucket.
 */
package eltabex.legacy_2012_1.domain.texture;

import java.io.Serializable;

import eltabex.legacy_2012_1.ILegacy_2012_1;
import eltabex.legacy_2012_1.LegacyDictionary_2012_1;
import eltabex.legacy_2012_1.thunderheadeng.geometry.objs.BGImageXform;
import eltabex.legacy_2012_1.thunderheadeng.image.Image;

import thunderheadeng.util.theUtil;

/** A background image of a floor and where it lies in the model. */
public class ModelImage implements Serializable, ILegacy_2012_1<eltabex.domain.texture.ModelImage> {
	static final long serialVersionUID = 1L;

	private final Image d_image;
	/**
	 * Not final because setLWTransform replaces it; that changes equals but not hashCode, since
	 * the hash depends only on the image.
	 */
	private BGImageXform d_xform;

	public ModelImage(Image image, BGImageXform xform) {
		d_image = image;
		d_xform = xform;
	}

	public Image getImage() {
		return d_image;
	}

	public BGImageXform getLWTransform() {
		return d_xform;
	}

	public void setLWTransform(BGImageXform xform) {
		d_xform = xform;
	}

	@Override
	public eltabex.domain.texture.ModelImage fromLegacy(LegacyDictionary_2012_1 dict) {
		return new eltabex.domain.texture.ModelImage(
				new thunderheadeng.image.Image(d_image.getFilename(), d_image.getData()),
				eltabex.io.eltabexV5V6.ConvertUtil.c(d_xform));
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof ModelImage && ((ModelImage) o).d_image == d_image
				&& theUtil.equal(((ModelImage) o).d_xform, d_xform);
	}

	@Override
	public int hashCode() {
		return System.identityHashCode(d_image);
	}
}
