/*
 * A group of Material objects named by the localized "Materials"; all list behaviour comes from
 * Composite.
 */
package eltabex.legacy_2012_1.domain.boundcond.mat;

import eltabex.Intl;
import eltabex.legacy_2012_1.domain.Composite;

/** The materials list of a 2012 model. */
public class MaterialManager extends Composite<Material> {
	static final long serialVersionUID = 1L;

	public MaterialManager() {
		super(Intl.intl("Materials"), Material.class);
	}
}
