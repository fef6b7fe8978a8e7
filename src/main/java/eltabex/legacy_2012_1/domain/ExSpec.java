package eltabex.legacy_2012_1.domain;

import eltabex.legacy_2012_1.ILegacy_2012_1;
import eltabex.legacy_2012_1.LegacyDictionary_2012_1;

/**
 * A gas species of a 2012 model: one of the mixture fraction species (by FDS index), a predefined species, or one
 * the user defined.
 */
public class ExSpec extends NamedPyroObject implements ILegacy_2012_1<eltabex.domain.ExSpec> {
	static final long serialVersionUID = 1L;

	/** The mixture fraction index (1..9), or 0 for a tracked species. */
	private final int d_mixFracIndex;
	private final boolean d_predefined;

	/** The mixture fraction species of the FDS index. */
	public ExSpec(int mixFracIndex) {
		super("MIXFRAC" + mixFracIndex);
		d_mixFracIndex = mixFracIndex;
		d_predefined = true;
	}

	public ExSpec(String name, boolean predefined) {
		super(name);
		d_mixFracIndex = 0;
		d_predefined = predefined;
	}

	public boolean isMixFracOnly() {
		return d_mixFracIndex > 0;
	}

	public int getMixFracIndex() {
		return d_mixFracIndex;
	}

	public boolean isPredefined() {
		return d_predefined;
	}

	/** Mixture fraction and predefined species become the current model's own; others are copied. */
	@Override
	public eltabex.domain.ExSpec fromLegacy(LegacyDictionary_2012_1 dict) {
		if (d_mixFracIndex > 0)
			return eltabex.domain.ExSpecList.MIXFRAC_EXSPECS[d_mixFracIndex - 1];
		eltabex.domain.ExSpec predef = eltabex.domain.ExSpecList.getPredefinedSpecies(getName());
		if (d_predefined && predef != null)
			return predef;
		return new eltabex.domain.ExSpec(getName(), eltabex.domain.ExSpec.CUSTOM);
	}

	@Override
	public boolean equals(Object o) {
		return super.equals(o) && ((ExSpec) o).d_mixFracIndex == d_mixFracIndex;
	}

	@Override
	public int hashCode() {
		return super.hashCode() + d_mixFracIndex;
	}
}
