/*
 * Stores each injected species with its mass flux and converts the whole map to the current model.
 * Each species is looked up in the dictionary and each flux converts itself.
 */
package eltabex.legacy_2012_1.domain.boundcond.surf;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

import eltabex.legacy_2012_1.ILegacy_2012_1;
import eltabex.legacy_2012_1.LegacyDictionary_2012_1;
import eltabex.legacy_2012_1.domain.ExSpec;
import eltabex.legacy_2012_1.thunderheadeng.units.UnitDouble;

/** The species a surface gives off, with their mass fluxes. */
public class SpecInjList implements Serializable, ILegacy_2012_1<eltabex.domain.boundcond.surf.SpecInjList> {
	static final long serialVersionUID = 1L;

	private final Map<ExSpec, UnitDouble> d_massFluxes;

	public SpecInjList(Map<ExSpec, UnitDouble> massFluxes) {
		// Copying into a LinkedHashMap keeps the caller's insertion order and means later changes
		// to the caller's map do not reach this list.
		d_massFluxes = new LinkedHashMap<ExSpec, UnitDouble>(massFluxes);
	}

	@Override
	public eltabex.domain.boundcond.surf.SpecInjList fromLegacy(LegacyDictionary_2012_1 dict) {
		Map<eltabex.domain.ExSpec, thunderheadeng.units.UnitDouble> m = new LinkedHashMap<eltabex.domain.ExSpec, thunderheadeng.units.UnitDouble>();
		// Entries are read in insertion order, so the converted map keeps the same order. If two
		// legacy species map to one current species, put keeps only the last flux.
		for (Map.Entry<ExSpec, UnitDouble> e : d_massFluxes.entrySet())
			m.put((eltabex.domain.ExSpec) dict.get(e.getKey()), e.getValue().fromLegacy(dict));
		return new eltabex.domain.boundcond.surf.SpecInjList(m);
	}
}
