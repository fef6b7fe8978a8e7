// Stand-in for the vendor library class thunderheadeng.image.Image (not available): written from its callers.
package thunderheadeng.image;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.Serializable;

import thunderheadeng.io.streamsrc.IStreamSrc;

/**
 * An image file used as a texture; its data may be kept (cached) with the model.
 */
public class Image implements Serializable {
	static final long serialVersionUID = 1L;

	private final String d_filename;
	private final byte[] d_data;

	/**
	 * @param data
	 *            the file's bytes kept with the model, or null if only the file name is kept.
	 */
	public Image(String filename, byte[] data) {
		d_filename = filename;
		d_data = data;
	}

	public String getFilename() {
		return d_filename;
	}

	public boolean isCached() {
		return d_data != null;
	}

	/** @return the image's data: the bytes kept with the model, or else the file. */
	public IStreamSrc getSource() {
		if (d_data != null)
			return () -> new ByteArrayInputStream(d_data);
		return () -> new FileInputStream(d_filename);
	}
}
