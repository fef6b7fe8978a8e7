package eltabex.io.fds.v6.renderers;

import java.util.HashMap;
import java.util.Map;

import eltabex.domain.NameGenerator;

/**
 * The IDs given to the records of each type written so far, so that generated IDs do not clash.
 */
public class FDSNameMap {
	private final Map<String, NameGenerator> d_names = new HashMap<String, NameGenerator>();

	/** @return the desired ID, or a variant of it, not yet given to a record of the type; it is now taken. */
	public String generateName(String type, String desired) {
		String name = names(type).generateValidName(desired);
		names(type).registerName(name);
		return name;
	}

	/** Takes an ID for a record of the type, so that no generated ID is the same. */
	public void registerName(String type, String name) {
		names(type).registerName(name);
	}

	private NameGenerator names(String type) {
		NameGenerator names = d_names.get(type);
		if (names == null)
			d_names.put(type, names = new NameGenerator(type, 2, true));
		return names;
	}
}
