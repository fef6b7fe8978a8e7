package eltabex.legacy_2012_1.domain.boundcond.surf;

/** What is behind the last layer of a surface. */
public enum Backing {
	/** An air gap at ambient temperature. */
	VOID,
	/** Nothing: no heat is lost through the back. */
	INSULATED,
	/** The gas on the other side. */
	EXPOSED;

	/** @return the same backing in the current model. */
	public eltabex.domain.boundcond.surf.Backing toCurrent() {
		switch (this) {
			case INSULATED:
				return new eltabex.domain.boundcond.surf.Backing.Insulated();
			case EXPOSED:
				return new eltabex.domain.boundcond.surf.Backing.Exposed();
			default:
				return new eltabex.domain.boundcond.surf.Backing.Void();
		}
	}
}
