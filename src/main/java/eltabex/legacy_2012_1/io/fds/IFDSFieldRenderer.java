package eltabex.legacy_2012_1.io.fds;

import java.io.PrintWriter;

/** Writes the value of one field of an FDS record. */
public interface IFDSFieldRenderer {
	void render(PrintWriter out, String name, String value);
}
