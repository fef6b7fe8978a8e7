package eltabex.domain.boundcond.surf;

import java.io.Serializable;

/**
 * What lies behind the last layer of a surface (FDS SURF BACKING).
 */
public abstract class Backing implements Serializable {
	static final long serialVersionUID = 1L;

	/** @return the FDS BACKING value. */
	public abstract String getFDSName();

	@Override
	public boolean equals(Object o) {
		return o != null && o.getClass() == getClass();
	}

	@Override
	public int hashCode() {
		return getClass().hashCode();
	}

	/** Behind the surface is an air gap at ambient temperature. */
	public static class Void extends Backing {
		static final long serialVersionUID = 1L;

		@Override
		public String getFDSName() {
			return "VOID";
		}
	}

	/** No heat is lost through the back. */
	public static class Insulated extends Backing {
		static final long serialVersionUID = 1L;

		@Override
		public String getFDSName() {
			return "INSULATED";
		}
	}

	/** Heat goes through to the gas on the other side. */
	public static class Exposed extends Backing {
		static final long serialVersionUID = 1L;

		@Override
		public String getFDSName() {
			return "EXPOSED";
		}
	}
}
