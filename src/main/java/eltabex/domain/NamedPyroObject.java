package eltabex.domain;

import eltabex.domain.tasks.SetNameTask;

import thunderheadeng.util.Task;
import thunderheadeng.util.theUtil;

/**
 * A model object with a name.
 */
public abstract class NamedPyroObject extends APyroObject implements INamed {
	static final long serialVersionUID = 1L;

	private String d_name;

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

	/**
	 * @return the undoable task that renames the object.
	 */
	public Task taskSetName(String name) {
		return new SetNameTask(this, name);
	}

	/**
	 * Objects of the same class with the same name are equal; subclasses add their own values.
	 */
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
