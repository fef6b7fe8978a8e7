package eltabex.domain.boundcond.surf;

/**
 * The tangential velocity condition at a wall (FDS SURF FREE_SLIP / NO_SLIP); DEFAULT leaves it to FDS.
 */
public enum ISlip {
	DEFAULT, NO_SLIP, FREE_SLIP
}
