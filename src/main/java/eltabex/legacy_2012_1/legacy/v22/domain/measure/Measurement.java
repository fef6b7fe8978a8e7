package eltabex.legacy_2012_1.legacy.v22.domain.measure;

import java.io.Serializable;

/** The measured quantity of files before format version 22: a measurement of some kind. */
public abstract class Measurement implements Serializable {
	static final long serialVersionUID = 1L;

	@Override
	public boolean equals(Object o) {
		return o != null && o.getClass() == getClass();
	}

	@Override
	public int hashCode() {
		return getClass().getName().hashCode();
	}
}
