package eltabex.domain.evac;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import eltabex.Intl;
import eltabex.domain.Composite;

/**
 * The model's person types.
 */
public class PersList extends Composite<Pers> {
	static final long serialVersionUID = 1L;

	/** The person types FDS+Evac defines (DEFAULT_PROPERTIES), by name. */
	public static final Map<String, Pers> PREDEFINED;

	static {
		Map<String, Pers> map = new LinkedHashMap<>();
		for (String name : new String[] { "Adult", "Male", "Female", "Child", "Elderly" }) {
			Pers p = new Pers(name);
			p.setProp("DEFAULT_PROPERTIES", name);
			map.put(name, p);
		}
		PREDEFINED = Collections.unmodifiableMap(map);
	}

	public PersList() {
		super(Intl.intl("Person Types"), Pers.class);
	}
}
