package eltabex.legacy_2012_1.io;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.util.Set;

import eltabex.legacy_2012_1.legacy.v22.domain.measure.ObjectMeasurement;
import eltabex.legacy_2012_1.legacy.v26.domain.output.AMeasurementStat;
import eltabex.legacy_2012_1.legacy.v29.domain.devices.measurers.LayerMeasurer;
import eltabex.legacy_2012_1.legacy.v30.domain.output.GasMsrStat;
import eltabex.legacy_2012_1.legacy.v31.domain.texture.ModelImage;
import eltabex.legacy_2012_1.legacy.v36.domain.Ramp;
import eltabex.legacy_2012_1.legacy.v43.domain.Floor;
import eltabex.legacy_2012_1.legacy.v44.domain.geom.FDSComposite;
import eltabex.legacy_2012_1.legacy.v45.domain.measure.AMeasurement;

/**
 * Reads a model file of the 2012 version (format versions 20 to 49): a Java object stream that starts with the
 * format version. The classes are stored under the names they had then (eltabex..., thunderheadeng...): a class
 * whose form changed before format version K is read as the shim legacy_2012_1.legacy.vK (the first K after the
 * file's version), others as the 2012 class in legacy_2012_1, and classes that did not change as themselves. The
 * shims of single values are turned into their 2012 form as they are read; the shims of geometry and lists are
 * converted by the objects that hold them.
 */
public class EltaBexObjectInputStream extends ObjectInputStream {
	/** The format versions before which classes changed, with a shim in legacy_2012_1.legacy.vK. */
	private static final int[] SHIM_VERSIONS = { 22, 26, 29, 30, 31, 36, 42, 43, 44, 45 };
	private static final String PREFIX = "eltabex.legacy_2012_1.";

	private final int d_version;
	private final Set<String> d_unmapped;

	/**
	 * @param unmapped
	 *            the stored class names to read as they are, without looking for their 2012 form.
	 */
	public EltaBexObjectInputStream(InputStream in, Set<String> unmapped) throws IOException {
		super(in);
		setObjectInputFilter(eltabex.io.EltaBexObjectInputStream.MODEL_CLASSES);
		d_version = readInt();
		d_unmapped = unmapped;
		enableResolveObject(true);
	}

	public int getVersion() {
		return d_version;
	}

	/** @return the format version of the 2012 model stream in. */
	public static int getVersion(ObjectInputStream in) {
		return ((EltaBexObjectInputStream) in).getVersion();
	}

	@Override
	protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
		Class<?> c = mapped(desc.getName());
		return c != null ? c : super.resolveClass(desc);
	}

	/** @return the local class of the stored name, or null to let the stream resolve the name itself. */
	private Class<?> mapped(String name) {
		if (name.startsWith("[")) {
			int dims = name.lastIndexOf('[') + 1;
			if (!name.startsWith("L", dims))
				return null;
			Class<?> elem = mapped(name.substring(dims + 1, name.length() - 1));
			if (elem == null)
				return null;
			return java.lang.reflect.Array.newInstance(elem, new int[dims]).getClass();
		}
		if (d_unmapped.contains(name) || name.startsWith(PREFIX))
			return null;
		if (name.startsWith("eltabex."))
			for (int k : SHIM_VERSIONS)
				if (k > d_version) {
					Class<?> c = load(PREFIX + "legacy.v" + k + name.substring("eltabex".length()));
					if (c != null)
						return c;
				}
		if (name.startsWith("eltabex."))
			return load(PREFIX + name.substring("eltabex.".length()));
		if (name.startsWith("thunderheadeng."))
			return load(PREFIX + name);
		return null;
	}

	private static Class<?> load(String name) {
		try {
			return Class.forName(name, false, EltaBexObjectInputStream.class.getClassLoader());
		} catch (ClassNotFoundException | LinkageError e) {
			return null;
		}
	}

	/** Replaces the shims of single values by their 2012 form. */
	@Override
	protected Object resolveObject(Object obj) throws IOException {
		if (obj instanceof ObjectMeasurement)
			return ((ObjectMeasurement) obj).fromLegacy();
		if (obj instanceof AMeasurement)
			return ((AMeasurement) obj).fromLegacy();
		if (obj instanceof Ramp)
			return ((Ramp) obj).fromLegacy();
		if (obj instanceof Floor)
			return ((Floor) obj).fromLegacy();
		if (obj instanceof FDSComposite)
			return ((FDSComposite) obj).fromLegacy();
		if (obj instanceof ModelImage)
			return ((ModelImage) obj).convert();
		if (obj instanceof AMeasurementStat)
			return ((AMeasurementStat) obj).convert();
		if (obj instanceof LayerMeasurer)
			return ((LayerMeasurer) obj).convert();
		if (obj instanceof GasMsrStat)
			return ((GasMsrStat) obj).convert();
		return obj;
	}
}
