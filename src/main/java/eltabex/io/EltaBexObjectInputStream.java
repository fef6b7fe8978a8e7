package eltabex.io;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;

/**
 * Reads a model file: a Java object stream that starts with the file format's version.
 */
public class EltaBexObjectInputStream extends ObjectInputStream {
	/** The version of the model files this program writes. */
	public static final int CURRENT_VERSION = 50;

	/** The classes a model file of any version may hold; others are refused before they are made. */
	public static final ObjectInputFilter MODEL_CLASSES = ObjectInputFilter.Config.createFilter("eltabex.**;"
			+ "thunderheadeng.**;java.lang.*;java.util.*;java.awt.Color;javax.vecmath.*;javax.measure.**;"
			+ "org.jscience.physics.units.*;!*");

	private final int d_version;

	public EltaBexObjectInputStream(InputStream in) throws IOException {
		super(in);
		setObjectInputFilter(MODEL_CLASSES);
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
