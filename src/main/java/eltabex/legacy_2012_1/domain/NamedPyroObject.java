package eltabex.legacy_2012_1.domain;

import thunderheadeng.util.theUtil;

/** A 2012 model object with a name. */
public abstract class NamedPyroObject extends APyroObject implements INamed {
	static final long serialVersionUID = 1L;

	private String d_name;

	/** For the objects of older files, whose name is read from the file. */
	protected NamedPyroObject() {
	}

	public NamedPyroObject(String name) {
		d_name = name;
	}

	@Override
	public String getName() {
		return d_name;
	}

	@Override
	public void setName(String name) {
		if (theUtil.equal(name, d_name))
			return;
		d_name = name;
		changedEvt();
	}

	/** Objects of the same class with the same name are equal; subclasses add their own values. */
	@Override
	public boolean equals(Object o) {
		return o != null && o.getClass() == getClass() && theUtil.equal(d_name, ((NamedPyroObject) o).d_name);
	}

	@Override
	public int hashCode() {
		return theUtil.hashCode(d_name);
	}

	@Override
	public String toString() {
		return d_name;
	}
}
