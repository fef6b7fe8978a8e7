package eltabex.domain.boundcond.surf;

import java.io.Serializable;

import eltabex.domain.IPyroObject;
import eltabex.domain.dependencies.DepList;

/**
 * The thermal boundary condition a {@link Surface} describes. Descriptions are immutable: a change makes a new one.
 */
public interface ISurfDesc extends Serializable {
	/** Adds the model objects the description refers to. */
	default void takeDepSnapshot(DepList deps) {
	}

	/**
	 * @param repl
	 *            the replacement, or null if old is deleted.
	 * @return a description referring to repl where this one refers to old; this if it does not refer to old.
	 */
	default ISurfDesc replaceRef(IPyroObject old, IPyroObject repl) {
		return this;
	}
}
