/*
 * Legacy composite of objects that converts into a model composite with the same name, holding the
 * same members.
 */
package eltabex.legacy_2012_1.legacy.v44.domain.geom;

import eltabex.legacy_2012_1.domain.Composite;
import eltabex.legacy_2012_1.domain.geom.FDSObject;
import eltabex.legacy_2012_1.domain.geom.ModelComposite;

@SuppressWarnings("serial")
public class FDSComposite
	extends Composite<FDSObject> implements Cloneable {
	static final long serialVersionUID = 1;

	public FDSComposite() {
		super("", FDSObject.class);
	}

	public ModelComposite fromLegacy() {
		// Only the name and the members carry over, and each call builds a new composite.
		ModelComposite result = new ModelComposite(getName());

		/*
		 * -- The same child objects are reused here rather than deep-copied.
		 */
		result.addAll(getMembers());

		return result;
	}


}
