package eltabex.domain.boundcond.surf;

import java.io.Serializable;

/**
 * How a layered surface releases fuel.
 */
public abstract class Fuel implements Serializable {
	static final long serialVersionUID = 1L;

	/** The surface's layer materials define the pyrolysis (their MATL reactions). */
	public static class MaterialReac extends Fuel {
		static final long serialVersionUID = 1L;

		@Override
		public boolean equals(Object o) {
			return o instanceof MaterialReac;
		}

		@Override
		public int hashCode() {
			return MaterialReac.class.hashCode();
		}
	}
}
