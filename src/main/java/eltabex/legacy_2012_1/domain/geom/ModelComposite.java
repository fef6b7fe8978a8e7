package eltabex.legacy_2012_1.domain.geom;

import eltabex.Intl;
import eltabex.legacy_2012_1.domain.Composite;
import eltabex.legacy_2012_1.domain.INamed;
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

	/**
	 * @return the member of the class with that name (searching nested groups too if recursive, depth first), or
	 *         null.
	 */
	public <T> T find(String name, Class<T> cls, boolean recursive) {
		for (IPyroObject m : getMembers()) {
			if (cls.isInstance(m) && m instanceof INamed && name.equals(((INamed) m).getName()))
				return cls.cast(m);
			if (recursive && m instanceof ModelComposite) {
				T found = ((ModelComposite) m).find(name, cls, true);
				if (found != null)
					return found;
			}
		}
		return null;
	}
}
