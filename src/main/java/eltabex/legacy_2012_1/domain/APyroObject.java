package eltabex.legacy_2012_1.domain;

import eltabex.legacy_2012_1.PyroMod;

/** Base of the 2012 model's objects: model and parent links, change events, the enabled-for-output flag. */
public abstract class APyroObject implements IPyroObject {
	static final long serialVersionUID = 1L;

	private transient PyroMod d_domain;
	private transient IPyroObject d_parent;
	private boolean d_disabled;

	@Override
	public PyroMod getDomain() {
		return d_domain;
	}

	@Override
	public void setDomain(PyroMod domain) {
		d_domain = domain;
	}

	@Override
	public IPyroObject getParent() {
		return d_parent;
	}

	@Override
	public void setParent(IPyroObject parent) {
		d_parent = parent;
	}

	@Override
	public boolean changedEvt(Object... types) {
		return d_domain != null && d_domain.getEvents().changed(this, types);
	}

	public void pauseUpdates() {
		if (d_domain != null)
			d_domain.pauseUpdates();
	}

	public boolean resumeUpdates() {
		return d_domain != null && d_domain.resumeUpdates();
	}

	@Override
	public boolean isEnabled() {
		return !d_disabled;
	}

	@Override
	public void setEnabled(boolean enabled) {
		if (enabled == isEnabled())
			return;
		d_disabled = !enabled;
		changedEvt();
	}

	/** @return true if the model's proximity search (hole cutting) should index this object. */
	protected boolean registerProximity() {
		return false;
	}

	/** @return a copy that belongs to no model and no group. */
	@Override
	public Object clone() {
		try {
			APyroObject c = (APyroObject) super.clone();
			c.d_domain = null;
			c.d_parent = null;
			return c;
		} catch (CloneNotSupportedException e) {
			throw new AssertionError(e);
		}
	}
}
