/*
 * A Composite holding SprayModel elements, built with the Intl.intl text for "Spray Models" and
 * SprayModel.class.
 */
package eltabex.domain.devices.sprayers;

import eltabex.Intl;
import eltabex.domain.Composite;

/**
 * The model's spray models.
 */
public class SprayModelMgr extends Composite<SprayModel> {
	static final long serialVersionUID = 1L;

	public SprayModelMgr() {
		super(Intl.intl("Spray Models"), SprayModel.class);
	}
}
