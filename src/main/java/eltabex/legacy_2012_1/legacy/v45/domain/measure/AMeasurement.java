package eltabex.legacy_2012_1.legacy.v45.domain.measure;

import java.io.Serializable;

import eltabex.legacy_2012_1.domain.quantity.IQuantity;

/** The measured quantity of files before format version 45. */
public abstract class AMeasurement implements Serializable {
	static final long serialVersionUID = 1;

	/** @return the quantity in its 2012 form, or null if it cannot be measured any more. */
	public abstract IQuantity fromLegacy();
}
