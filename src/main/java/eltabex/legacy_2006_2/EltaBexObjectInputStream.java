package eltabex.legacy_2006_2;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;

/**
 * Reads a model file of the 2006 version (format versions below 20): a Java object stream that starts with the
 * format version. The classes are stored under the names they had then: eltabex.X is read as
 * eltabex.legacy_2006_2.X, and thunderheadeng.X as the 2006 copy eltabex.legacy_2006_2.thunderheadeng.X, else the
 * 2012 copy eltabex.legacy_2012_1.thunderheadeng.X (e.g. UnitDouble), else as itself.
 */
public class EltaBexObjectInputStream extends ObjectInputStream {
	private static final String[] PREFIXES = { "eltabex.legacy_2006_2.", "eltabex.legacy_2012_1." };

	private final int d_version;

	public EltaBexObjectInputStream(InputStream in) throws IOException {
		super(in);
		setObjectInputFilter(eltabex.io.EltaBexObjectInputStream.MODEL_CLASSES);
		d_version = readInt();
	}

	public int getVersion() {
		return d_version;
	}

	@Override
	protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
		Class<?> c = mapped(desc.getName());
		return c != null ? c : super.resolveClass(desc);
	}

	/** @return the local class of the stored name, or null to let the stream resolve the name itself. */
	private static Class<?> mapped(String name) {
		if (name.startsWith("[")) {
			int dims = name.lastIndexOf('[') + 1;
			if (!name.startsWith("L", dims))
				return null;
			Class<?> elem = mapped(name.substring(dims + 1, name.length() - 1));
			return elem == null ? null : java.lang.reflect.Array.newInstance(elem, new int[dims]).getClass();
		}
		if (name.startsWith("eltabex.legacy_"))
			return null;
		if (name.startsWith("eltabex."))
			return load(PREFIXES[0] + name.substring("eltabex.".length()));
		if (name.startsWith("thunderheadeng."))
			for (String p : PREFIXES) {
				Class<?> c = load(p + name);
				if (c != null)
					return c;
			}
		return null;
	}

	private static Class<?> load(String name) {
		try {
			return Class.forName(name, false, EltaBexObjectInputStream.class.getClassLoader());
		} catch (ClassNotFoundException | LinkageError e) {
			return null;
		}
	}
}
