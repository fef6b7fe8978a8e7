// Stand-in for the vendor library interface thunderheadeng.io.streamsrc.IStreamSrc (not available): written from its callers.
package thunderheadeng.io.streamsrc;

import java.io.IOException;
import java.io.InputStream;

/** A source of data (a file, bytes in memory) that can be read from the start as often as needed. */
public interface IStreamSrc {
	/** @return a new stream over the data; the caller closes it. */
	InputStream open() throws IOException;
}
