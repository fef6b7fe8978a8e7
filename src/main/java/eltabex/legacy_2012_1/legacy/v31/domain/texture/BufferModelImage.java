package eltabex.legacy_2012_1.legacy.v31.domain.texture;

import java.io.IOException;
import java.io.ObjectInputStream;

import eltabex.legacy_2012_1.thunderheadeng.image.Image;

@SuppressWarnings("serial")
public class BufferModelImage extends ModelImage {
	static final long serialVersionUID = 1;

	/** The base image. */
	private Image d_baseImage;
	
	/** Identifier used as the filename when the image has none. */
	private String d_id;

	/**
	 * Runs after default field restore, so d_baseImage and d_id are already read. An image stored
	 * without a filename takes d_id as its name.
	 */
	private void readObject(ObjectInputStream in)
		throws IOException, ClassNotFoundException
	{
		in.defaultReadObject();

		// -- Set a filename where none has been previously set.
		if (d_baseImage.getFilename() == null)
			d_baseImage = Image.legacySetName(d_id, d_baseImage);
	}
	
	protected Image convertImage() { return d_baseImage; }

}
