package eltabex.domain.variant;

import java.util.Collection;

import eltabex.PyroMod;
import eltabex.domain.ramp.IRampInput;

/**
 * The ramp kind of a {@link Variant}: which inputs the ramp may follow in a model.
 */
public interface IRampProfile extends IVarTypeProfile {
	Collection<IRampInput> getRampInputs(PyroMod mod);
}
