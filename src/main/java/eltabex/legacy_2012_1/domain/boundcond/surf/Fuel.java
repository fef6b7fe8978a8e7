package eltabex.legacy_2012_1.domain.boundcond.surf;

import java.io.Serializable;

import eltabex.legacy_2012_1.thunderheadeng.units.UnitDouble;

/** Where a surface's fuel comes from: the reactions of its materials, or a prescribed heat release. */
public abstract class Fuel implements Serializable {
	static final long serialVersionUID = 1L;

	/** The fuel comes from the reactions of the surface's materials. */
	public static class MaterialReac extends Fuel {
		static final long serialVersionUID = 1L;
	}

	/** A prescribed heat release, starting when the surface ignites. */
	public static class ManualReac extends Fuel {
		static final long serialVersionUID = 1L;

		/** The surface ignites at a temperature. */
		public static class TemperatureIgnite implements Serializable {
			static final long serialVersionUID = 1L;
			public final UnitDouble d_temp;

			public TemperatureIgnite(UnitDouble temp) {
				d_temp = temp;
			}
		}

		public final HeatRelease d_heatRelease;
		/** FDS HEAT_OF_VAPORIZATION, or null. */
		public final UnitDouble d_heatOfVaporization;
		public final TemperatureIgnite d_ignite;

		public ManualReac(HeatRelease heatRelease, UnitDouble heatOfVaporization, TemperatureIgnite ignite) {
			d_heatRelease = heatRelease;
			d_heatOfVaporization = heatOfVaporization;
			d_ignite = ignite;
		}
	}
}
