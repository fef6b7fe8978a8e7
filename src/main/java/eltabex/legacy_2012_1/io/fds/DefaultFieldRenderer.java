/*
 * Field renderer that writes the value alone and ignores the name; INSTANCE is a single shared
 * copy.
 */
package eltabex.legacy_2012_1.io.fds;

import java.io.PrintWriter;

public class DefaultFieldRenderer implements IFDSFieldRenderer {
	public static final DefaultFieldRenderer INSTANCE = new DefaultFieldRenderer();
	@Override
	public void render(PrintWriter out, String name, String value) {
		out.append(value);
	}
}
