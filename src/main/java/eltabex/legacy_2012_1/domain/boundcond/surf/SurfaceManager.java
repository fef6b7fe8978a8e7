/*
 * The model's list of surfaces: a Composite that holds Surface objects and is titled with the
 * localized "Surfaces" label.
 */
package eltabex.legacy_2012_1.domain.boundcond.surf;

import eltabex.Intl;
import eltabex.legacy_2012_1.domain.Composite;

/** The surfaces list of a 2012 model. */
public class SurfaceManager extends Composite<Surface> {
	static final long serialVersionUID = 1L;

	public SurfaceManager() {
		super(Intl.intl("Surfaces"), Surface.class);
	}
}
