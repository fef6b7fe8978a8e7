package eltabex.legacy_2012_1.domain.boundcond.surf;

/** The surfaces every 2012 model has, named after the constants. */
public enum PredefSurf {
	INERT, OPEN, MIRROR, HVAC;

	/** @return the same surface kind in the current model. */
	public eltabex.domain.boundcond.surf.PredefSurf toCurrent() {
		return eltabex.domain.boundcond.surf.PredefSurf.valueOf(name());
	}
}
