// Stand-in for the vendor library class thunderheadeng.io.IOUtil (not available): written from its callers.
package thunderheadeng.io;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import thunderheadeng.io.streamsrc.IStreamSrc;
import thunderheadeng.util.Pair;

/** Reading helpers. */
public class IOUtil {
	/**
	 * Reads all the data of a source into a buffer.
	 * 
	 * @param elemSize
	 *            size in bytes of one element of the data; the data's length must be a multiple of it.
	 * @param direct
	 *            true for a direct buffer, false for one backed by an array of exactly the data's length.
	 * @return the buffer (position 0, limit the data's length) and the number of elements read.
	 */
	public static Pair<ByteBuffer, Integer> loadData(IStreamSrc src, int elemSize, boolean direct, ByteOrder order)
			throws IOException {
		byte[] data;
		try (InputStream in = src.open()) {
			data = in.readAllBytes();
		}
		if (data.length % elemSize != 0)
			throw new IOException(data.length + " bytes is not a whole number of " + elemSize + "-byte elements");
		ByteBuffer buf = direct ? ByteBuffer.allocateDirect(data.length).put(data).flip() : ByteBuffer.wrap(data);
		return new Pair<ByteBuffer, Integer>(buf.order(order), data.length / elemSize);
	}
}
