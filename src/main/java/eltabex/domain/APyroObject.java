package eltabex.domain;

import eltabex.PyroMod;
import eltabex.domain.dependencies.SkipDep;

import thunderheadeng.gui.Mediator;

/**
 * Base of the model's objects: domain and parent links, events, and the enabled-for-output flag.
 */
public abstract class APyroObject implements IPyroObject {
	static final long serialVersionUID = 1L;

	private transient Mediator d_domain;
	/** Set by the holding group (also when it is read back); not a dependency. */
	@SkipDep
	private transient IPyroObject d_parent;
	private boolean d_disabled;

	public APyroObject() {
	}

	@Override
	public Mediator getDomain() {
		return d_domain;
	}

	@Override
	public void setDomain(Mediator domain) {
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
		changedEvt(PyroMod.EVT_ENABLED_CHANGED);
	}

	/**
	 * @return true if the model's geometry search should index this object.
	 */
	protected boolean registerProximity() {
		return false;
	}

	/**
	 * @return a copy that belongs to no domain and no parent.
	 */
	@Override
	public Object clone() {
		try {
			APyroObject clone = (APyroObject) super.clone();
			clone.d_domain = null;
			clone.d_parent = null;
			return clone;
		} catch (CloneNotSupportedException e) {
			throw new AssertionError(e);
		}
	}
}
