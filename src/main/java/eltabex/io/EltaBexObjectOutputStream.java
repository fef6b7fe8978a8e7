package eltabex.io;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

/**
 * Writes a model file that {@link EltaBexObjectInputStream} reads: the current version, then the objects.
 */
public class EltaBexObjectOutputStream extends ObjectOutputStream {
	public EltaBexObjectOutputStream(OutputStream out) throws IOException {
		super(out);
		writeInt(EltaBexObjectInputStream.CURRENT_VERSION);
	}
}
