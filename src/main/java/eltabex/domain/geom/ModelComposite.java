package eltabex.domain.geom;

import eltabex.Intl;
import eltabex.domain.Composite;
import eltabex.domain.IPyroObject;

/**
 * A group of the model's geometry objects (obstructions, vents, holes, ...) and of other such groups; the model's
 * geometry root is one. A group has no geometry of its own: its members are shown, moved and picked one by one.
 */
public class ModelComposite extends Composite<IPyroObject> {
	static final long serialVersionUID = 1L;

	/** The model's geometry root. */
	public ModelComposite() {
		this(Intl.intl("Model"));
	}

	public ModelComposite(String name) {
		super(name, IPyroObject.class);
	}

	/** @return true for geometry objects and groups of them. */
	@Override
	public boolean accept(IPyroObject obj) {
		return obj instanceof IModelObj || obj instanceof ModelComposite;
	}
}
