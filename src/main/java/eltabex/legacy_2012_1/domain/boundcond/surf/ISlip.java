package eltabex.legacy_2012_1.domain.boundcond.surf;

/** The velocity condition at a surface. */
public enum ISlip {
	DEFAULT, NO_SLIP, FREE_SLIP
}
