package eltabex.legacy_2012_1.thunderheadeng.image;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.Serializable;

import javax.imageio.ImageIO;

/** An image as the 2012 version stored it: its file name and the file's bytes. */
public class Image implements Serializable {
	static final long serialVersionUID = 1L;

	private final String d_filename;
	private final byte[] d_data;
	private transient BufferedImage d_image;

	public Image(String filename, byte[] data) {
		d_filename = filename;
		d_data = data;
	}

	/** @return a copy of the image under the given file name (older files stored images without one). */
	public static Image legacySetName(String name, Image image) {
		return new Image(name, image.d_data);
	}

	public String getFilename() {
		return d_filename;
	}

	public byte[] getData() {
		return d_data;
	}

	private BufferedImage decoded() {
		if (d_image == null && d_data != null) {
			try {
				d_image = ImageIO.read(new ByteArrayInputStream(d_data));
			} catch (IOException e) {
				d_image = null;
			}
		}
		return d_image;
	}

	/** @return the width in pixels, or 0 if the data is no image. */
	public int getWidth() {
		return decoded() == null ? 0 : d_image.getWidth();
	}

	public int getHeight() {
		return decoded() == null ? 0 : d_image.getHeight();
	}
}
