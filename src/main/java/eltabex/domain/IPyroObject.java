package eltabex.domain;

import java.io.Serializable;

import thunderheadeng.gui.Mediator;

/**
 * An object of the model. It belongs to a domain (the {@link eltabex.PyroMod}) once it is added to one of the
 * model's lists, and has the {@link Composite} that holds it as its parent.
 */
public interface IPyroObject extends Serializable, Cloneable {
	/** @return the model the object belongs to, or null. */
	Mediator getDomain();

	void setDomain(Mediator domain);

	/** @return the composite that holds the object, or null. */
	IPyroObject getParent();

	void setParent(IPyroObject parent);

	/**
	 * Reports a change of the object to its domain.
	 * 
	 * @param types
	 *            the kinds of change (e.g. {@link eltabex.PyroMod#EVT_VISIBILITY_CHANGED}); none for a general change.
	 */
	boolean changedEvt(Object... types);

	/** @return true if the object is written to the simulation input. */
	boolean isEnabled();

	void setEnabled(boolean enabled);

	Object clone() throws CloneNotSupportedException;
}
