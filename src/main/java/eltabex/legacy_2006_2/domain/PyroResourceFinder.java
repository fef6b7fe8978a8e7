package eltabex.legacy_2006_2.domain;

import java.util.Collection;

import eltabex.legacy_2006_2.PyroMod;

/** Finds an object of the models by its class and ID (e.g. the particle class a sprinkler refers to). */
public class PyroResourceFinder {
	/** @return the first element of class cl with the ID in the models' lists, or null. */
	public static <T> T find(Class<T> cl, String id, Collection<PyroMod> domains) {
		for (PyroMod m : domains)
			for (ElementList<?> list : m.getLists()) {
				UniqueElement e = list.get(id);
				if (cl.isInstance(e))
					return cl.cast(e);
			}
		return null;
	}
}
