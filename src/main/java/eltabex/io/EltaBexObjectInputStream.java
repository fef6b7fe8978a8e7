package eltabex.io;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;

/**
 * Reads a model file: a Java object stream that starts with the file format's version.
 */
public class EltaBexObjectInputStream extends ObjectInputStream {
	/** The version of the model files this program writes. */
	public static final int CURRENT_VERSION = 50;

	private final int d_version;

	public EltaBexObjectInputStream(InputStream in) throws IOException {
		super(in);
		d_version = readInt();
	}

	public int getVersion() {
		return d_version;
	}

	/** @return true if the file is of the version this program reads directly. */
	public boolean canOpenVersion() {
		return d_version == CURRENT_VERSION;
	}
}
