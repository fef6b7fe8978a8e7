package eltabex.domain.texture;

import java.io.Serializable;

import thunderheadeng.geometry.objs.BGImageXform;
import thunderheadeng.image.Image;
import thunderheadeng.util.theUtil;

/**
 * An image placed in the model (e.g. a floor plan shown under a floor): the image and where it lies.
 */
public class ModelImage implements Serializable {
	static final long serialVersionUID = 1L;

	private final Image d_image;
	private BGImageXform d_xform;

	public ModelImage(Image image, BGImageXform xform) {
		d_image = image;
		d_xform = xform;
	}

	public Image getImage() {
		return d_image;
	}

	/** @return the placement of the image in the model. */
	public BGImageXform getLWTransform() {
		return d_xform;
	}

	public void setLWTransform(BGImageXform xform) {
		d_xform = xform;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof ModelImage && d_image == ((ModelImage) o).d_image
				&& theUtil.equal(d_xform, ((ModelImage) o).d_xform);
	}

	@Override
	public int hashCode() {
		return System.identityHashCode(d_image);
	}
}
