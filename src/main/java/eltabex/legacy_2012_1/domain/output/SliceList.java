/*
 * Groups Slice objects in a composite whose default name is the localized string for Slices.
 */
package eltabex.legacy_2012_1.domain.output;

import eltabex.Intl;
import eltabex.legacy_2012_1.domain.Composite;

public class SliceList extends Composite<Slice> {
	static final long serialVersionUID = 1L;

	public SliceList() {
		this(Intl.intl("Slices"));
	}

	public SliceList(String name) {
		super(name, Slice.class);
	}
}
