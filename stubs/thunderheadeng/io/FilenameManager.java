// Stand-in for the vendor library class thunderheadeng.io.FilenameManager (not available): written from its callers.
package thunderheadeng.io;

/**
 * File name helpers.
 */
public class FilenameManager {
	/**
	 * @return the name without its extension, and the extension (without the dot; empty if there is none).
	 */
	public static String[] splitFilename(String name) {
		int dot = name.lastIndexOf('.');
		int sep = Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\'));
		if (dot <= sep + 1)
			return new String[] { name, "" };
		return new String[] { name.substring(0, dot), name.substring(dot + 1) };
	}
}
