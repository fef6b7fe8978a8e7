package eltabex.domain.quantity;

import eltabex.Intl;

/**
 * The sign given to the speed shown for the VELOCITY quantity (FDS VELO_INDEX, the ordinal).
 */
public enum VelocitySign {
	ALWAYS_POSITIVE(Intl.intl("Always Positive")),
	SIGN_OF_U(Intl.intl("Sign of U-Velocity")),
	SIGN_OF_V(Intl.intl("Sign of V-Velocity")),
	SIGN_OF_W(Intl.intl("Sign of W-Velocity"));

	private final String d_desc;

	VelocitySign(String desc) {
		d_desc = desc;
	}

	@Override
	public String toString() {
		return d_desc;
	}
}
