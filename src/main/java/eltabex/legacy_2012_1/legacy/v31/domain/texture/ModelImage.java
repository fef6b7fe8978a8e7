package eltabex.legacy_2012_1.legacy.v31.domain.texture;

import java.io.Serializable;

import eltabex.legacy_2012_1.thunderheadeng.geometry.objs.BGImageXform;
import eltabex.legacy_2012_1.thunderheadeng.image.Image;

/** A floor image of files before format version 31: the image came from a subclass. */
public abstract class ModelImage implements Serializable {
	static final long serialVersionUID = 1;

	private BGImageXform d_xform;

	protected abstract Image convertImage();

	/** @return the image in its 2012 form. */
	public eltabex.legacy_2012_1.domain.texture.ModelImage convert() {
		return new eltabex.legacy_2012_1.domain.texture.ModelImage(convertImage(), d_xform);
	}
}
