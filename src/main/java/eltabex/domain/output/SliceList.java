/*
 * Named container that holds only Slice entries, given the localized name "Slices" by default.
 */
package eltabex.domain.output;

import eltabex.Intl;
import eltabex.domain.Composite;

public class SliceList extends Composite<Slice> {
	static final long serialVersionUID = 1L;

	public SliceList() {
		this(Intl.intl("Slices"));
	}

	public SliceList(String a_name) {
		super(a_name, Slice.class);
	}
}
