// Stand-in for the vendor library class thunderheadeng.io.CopyFile (not available): written from its callers.
package thunderheadeng.io;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/** File copying. */
public class CopyFile {
	/** Copies <code>src</code> to <code>dst</code>, replacing <code>dst</code> if it exists. */
	public static void copy(File src, File dst) throws IOException {
		Files.copy(src.toPath(), dst.toPath(), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.COPY_ATTRIBUTES);
	}
}
