package eltabex.domain.bridge;

import eltabex.Intl;
import eltabex.domain.Composite;

/**
 * The model's bridges: HVAC duct losses and pressure zone leaks.
 */
public class BridgeList extends Composite<ABridgeObj> {
	static final long serialVersionUID = 1L;

	public BridgeList() {
		super(Intl.intl("Bridges"), ABridgeObj.class);
	}
}
