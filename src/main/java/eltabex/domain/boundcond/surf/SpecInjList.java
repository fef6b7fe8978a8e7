package eltabex.domain.boundcond.surf;

import java.io.Serializable;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import eltabex.domain.ExSpec;
import eltabex.domain.IPyroObject;
import eltabex.domain.dependencies.DLink;
import eltabex.domain.dependencies.DepList;

import thunderheadeng.units.UnitDouble;

/**
 * Immutable species injection from a surface: the mass flux of each species (FDS SURF SPEC_ID, MASS_FLUX).
 */
public class SpecInjList implements Serializable {
	static final long serialVersionUID = 1L;

	private final LinkedHashMap<ExSpec, UnitDouble> d_fluxes;

	/** No species. */
	public SpecInjList() {
		this(Collections.<ExSpec, UnitDouble> emptyMap());
	}

	public SpecInjList(Map<ExSpec, UnitDouble> massFluxes) {
		d_fluxes = new LinkedHashMap<>(massFluxes);
	}

	/** @return the mass flux of each injected species, in order. */
	public Map<ExSpec, UnitDouble> getMassFluxes() {
		return Collections.unmodifiableMap(d_fluxes);
	}

	void takeDepSnapshot(DepList deps) {
		deps.add(DLink.WEAK, d_fluxes.keySet());
	}

	/** @return the list with repl in place of the species old (dropped if repl is null); this if old is absent. */
	SpecInjList replaceRef(IPyroObject old, IPyroObject repl) {
		if (!d_fluxes.containsKey(old))
			return this;
		LinkedHashMap<ExSpec, UnitDouble> fluxes = new LinkedHashMap<>();
		for (Map.Entry<ExSpec, UnitDouble> e : d_fluxes.entrySet())
			if (e.getKey() != old)
				fluxes.put(e.getKey(), e.getValue());
			else if (repl != null)
				fluxes.put((ExSpec) repl, e.getValue());
		return new SpecInjList(fluxes);
	}

	static SpecInjList replaceRef(SpecInjList list, IPyroObject old, IPyroObject repl) {
		return list == null ? null : list.replaceRef(old, repl);
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof SpecInjList && d_fluxes.equals(((SpecInjList) o).d_fluxes);
	}

	@Override
	public int hashCode() {
		return d_fluxes.hashCode();
	}
}
