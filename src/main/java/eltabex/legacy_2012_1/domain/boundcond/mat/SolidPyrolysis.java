package eltabex.legacy_2012_1.domain.boundcond.mat;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import eltabex.legacy_2012_1.ILegacy_2012_1;
import eltabex.legacy_2012_1.LegacyDictionary_2012_1;
import eltabex.legacy_2012_1.thunderheadeng.units.UnitDouble;

import thunderheadeng.util.theUtil;

/** How a material burns: the heat of combustion of its fuel gas (null if it gives none) and its reactions. */
public class SolidPyrolysis implements Serializable, ILegacy_2012_1<eltabex.domain.boundcond.mat.SolidPyrolysis> {
	static final long serialVersionUID = 1L;

	public final UnitDouble d_heatOfCombustion;
	public final List<SolidReaction> d_reactions;

	public SolidPyrolysis(UnitDouble heatOfCombustion, List<SolidReaction> reactions) {
		d_heatOfCombustion = heatOfCombustion;
		d_reactions = Collections.unmodifiableList(new ArrayList<SolidReaction>(reactions));
	}

	/** The current model keeps the heat of combustion; the reactions are FDS's to derive. */
	@Override
	public eltabex.domain.boundcond.mat.SolidPyrolysis fromLegacy(LegacyDictionary_2012_1 dict) {
		return new eltabex.domain.boundcond.mat.SolidPyrolysis(
				d_heatOfCombustion == null ? null : d_heatOfCombustion.fromLegacy(dict));
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof SolidPyrolysis && theUtil.equal(d_heatOfCombustion, ((SolidPyrolysis) o).d_heatOfCombustion)
				&& d_reactions.equals(((SolidPyrolysis) o).d_reactions);
	}

	@Override
	public int hashCode() {
		return theUtil.hashCode(d_heatOfCombustion) * 31 + d_reactions.hashCode();
	}
}
