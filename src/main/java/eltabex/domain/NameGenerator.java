package eltabex.domain;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Hands out names that are not yet registered: a taken name gets a numeric suffix ("Vent", "Vent01", "Vent02").
 */
public class NameGenerator {
	private final String d_base;
	private final int d_digits;
	private final boolean d_caseSensitive;
	private final Set<String> d_names = new HashSet<>();

	/**
	 * @param base
	 *            the name given when none is asked for.
	 */
	public NameGenerator(String base) {
		this(base, 2, true);
	}

	/**
	 * @param digits
	 *            the least number of digits of a suffix.
	 * @param caseSensitive
	 *            false if names differing only in case clash.
	 */
	public NameGenerator(String base, int digits, boolean caseSensitive) {
		d_base = base;
		d_digits = digits;
		d_caseSensitive = caseSensitive;
	}

	private String key(String name) {
		return d_caseSensitive ? name : name.toLowerCase(Locale.ROOT);
	}

	public void registerName(String name) {
		if (name != null)
			d_names.add(key(name));
	}

	public void registerNames(Collection<String> names) {
		for (String n : names)
			registerName(n);
	}

	public boolean isRegistered(String name) {
		return name != null && d_names.contains(key(name));
	}

	/** @return an unregistered name made from the base name. */
	public String generateName() {
		return generateValidName(d_base);
	}

	/**
	 * @return name if it is not registered, else name (without its numeric suffix) with the lowest free suffix.
	 */
	public String generateValidName(String name) {
		if (name == null || name.trim().isEmpty())
			name = d_base;
		if (!isRegistered(name))
			return name;
		int end = name.length();
		while (end > 0 && Character.isDigit(name.charAt(end - 1)))
			end--;
		String stem = name.substring(0, end);
		for (int i = 1;; i++) {
			String candidate = stem + String.format("%0" + d_digits + "d", i);
			if (!isRegistered(candidate))
				return candidate;
		}
	}

	/**
	 * @return a valid name for each object, in order; each name is registered so the names differ from each other.
	 * @param inModel
	 *            true if the objects' own current names are registered already and may be kept.
	 */
	public List<String> generateValidNames(List<? extends INamed> objs, boolean inModel) {
		List<String> result = new ArrayList<>(objs.size());
		Set<String> given = new HashSet<>();
		for (INamed o : objs) {
			String name = o.getName();
			boolean keep = inModel && name != null && !given.contains(key(name));
			if (!keep)
				name = generateValidName(name);
			registerName(name);
			given.add(key(name));
			result.add(name);
		}
		return result;
	}
}
