package eltabex.legacy_2006_2.io;

import java.util.HashSet;
import java.util.Set;

import eltabex.legacy_2006_2.PyroMod;

/** The state of reading FDS records into a 2006 model: the model, and the types of objects the records changed. */
public class FDSParsingInfo {
	private final PyroMod d_container;
	private final Set<Class<?>> d_affected = new HashSet<Class<?>>();

	public FDSParsingInfo(PyroMod container) {
		d_container = container;
	}

	public PyroMod getContainer() {
		return d_container;
	}

	public void flagAffected(Class<?> type) {
		d_affected.add(type);
	}

	public Set<Class<?>> getAffectedTypes() {
		return d_affected;
	}
}
