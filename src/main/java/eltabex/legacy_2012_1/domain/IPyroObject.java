package eltabex.legacy_2012_1.domain;

import java.io.Serializable;

import eltabex.legacy_2012_1.PyroMod;

/** An object of a 2012 model: it belongs to the model once added to one of its lists, under a parent group. */
public interface IPyroObject extends Serializable, Cloneable {
	PyroMod getDomain();

	void setDomain(PyroMod domain);

	IPyroObject getParent();

	void setParent(IPyroObject parent);

	/** Reports a change of the object (of the given kinds; none for a general change) to its model. */
	boolean changedEvt(Object... types);

	/** @return true if the object is written to the simulation input. */
	boolean isEnabled();

	void setEnabled(boolean enabled);

	Object clone();
}
