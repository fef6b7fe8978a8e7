package eltabex.legacy_2012_1.domain.geom;

import eltabex.Intl;
import eltabex.legacy_2012_1.domain.Composite;
import eltabex.legacy_2012_1.domain.IPyroObject;

/** A group of the geometry tree: objects and groups. */
public class ModelComposite extends Composite<IPyroObject> {
	static final long serialVersionUID = 1L;

	public ModelComposite(String name) {
		super(name, IPyroObject.class);
	}

	public ModelComposite() {
		this(Intl.intl("Model"));
	}
}
