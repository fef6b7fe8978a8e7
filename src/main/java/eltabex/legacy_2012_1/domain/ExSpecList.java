package eltabex.legacy_2012_1.domain;

import eltabex.Intl;

/**
 * The gas species list of a 2012 model, with the mixture fraction species every model has. (Its current form is
 * eltabex.domain.ExSpecList, which the 2012 classes cannot hold.)
 */
public class ExSpecList extends Composite<ExSpec> {
	static final long serialVersionUID = 1L;

	/**
	 * Filled once from MixFrac in declaration order, so entry i holds the species of the i-th
	 * constant, whose FDS index is i+1.
	 */
	public static final ExSpec[] MIXFRAC_EXSPECS;

	static {
		MixFrac[] mixfracs = MixFrac.values();
		MIXFRAC_EXSPECS = new ExSpec[mixfracs.length];
		for (int i = 0; i < mixfracs.length; i++)
			MIXFRAC_EXSPECS[i] = mixfracs[i].spec;
	}

	/** The species of the mixture fraction model, by FDS index. */
	public enum MixFrac {
		FUEL(1), OXYGEN(2), NITROGEN(3), WATER_VAPOR(4), CARBON_DIOXIDE(5), CARBON_MONOXIDE(6), HYDROGEN(7), SOOT(8),
		OTHER(9);

		public final ExSpec spec;

		private MixFrac(int fdsIndex) {
			spec = new ExSpec(fdsIndex);
		}
	}

	public ExSpecList() {
		super(Intl.intl("Species"), ExSpec.class);
	}
}
