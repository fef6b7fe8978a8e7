// Stand-in for the host program's loader API class pyroloader.PyroTexture (not available): written from its callers.
package pyroloader;

/** A texture image: its file name and, if the model keeps it, the file's bytes. */
public class PyroTexture {
	private final String d_filename;
	private final byte[] d_data;

	/**
	 * @param data
	 *            the image file's bytes, or null if only the file name is known.
	 */
	public PyroTexture(String filename, byte[] data) {
		d_filename = filename;
		d_data = data;
	}

	public String getFilename() {
		return d_filename;
	}

	public byte[] getData() {
		return d_data;
	}
}
