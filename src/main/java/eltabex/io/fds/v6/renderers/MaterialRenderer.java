/*
 * Writes each material once as a MATL record with its density, conductivity and specific heat.
 * Emissivity and absorption coefficient are added only where they differ from a new ThermalProps,
 * and a heat of combustion is added for combustible pyrolysis; the set of written materials can be
 * queried by other renderers.
 */
package eltabex.io.fds.v6.renderers;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

import eltabex.domain.IPyroObject;
import eltabex.domain.boundcond.mat.Material;
import eltabex.domain.boundcond.mat.ThermalProps;
import eltabex.io.fds.FDSArray;
import eltabex.io.fds.FDSRenderRecord;
import eltabex.io.fds.IFDSRecordRenderer;
import eltabex.io.fds.v6.FDS6Const;

/**
 * Writes solid materials as MATL records and remembers which were written.
 */
public class MaterialRenderer extends AFDS6Renderer {
	/**
	 * Keyed by identity, so two distinct Material objects that are equal are tracked apart.
	 */
	private final Set<Material> d_rendered = Collections.newSetFromMap(new IdentityHashMap<Material, Boolean>());

	@Override
	public void getPyroTypes(Set<Class<? extends IPyroObject>> types) {
		types.add(Material.class);
	}

	/** @return true if a MATL record was written for the material. */
	public boolean wasRendered(Material m) {
		return d_rendered.contains(m);
	}

	@Override
	protected boolean render(IFDSRecordRenderer rr, IPyroObject obj) {
		Material m = (Material) obj;
		// A repeated render of the same object writes nothing and returns false.
		if (!d_rendered.add(m))
			return false;
		ThermalProps tp = m.getThermalProps();
		FDSRenderRecord rec = FDS6Const.newRenderRecord("MATL");
		rec.setValue("ID", m.getName());
		rec.setValue("DENSITY", tp.d_density);
		rec.setValue("CONDUCTIVITY", tp.d_conductivity);
		rec.setValue("SPECIFIC_HEAT", tp.d_specificHeat);
		// The key is left out when the value equals that of a newly made ThermalProps.
		if (tp.d_emissivity != new ThermalProps().d_emissivity)
			rec.setValue("EMISSIVITY", tp.d_emissivity);
		if (tp.d_absorptionCoeff != new ThermalProps().d_absorptionCoeff)
			rec.setValue("ABSORPTION_COEFFICIENT", tp.d_absorptionCoeff);
		if (m.getPyrolysis().isCombustible()) {
			// A 20 by 10 array with only element (0, 0) set.
			FDSArray<Object> hoc = new FDSArray<Object>(new int[] { 20, 10 });
			hoc.set(m.getPyrolysis().d_heatOfCombustion, new int[] { 0, 0 });
			rec.setValue("HEAT_OF_COMBUSTION", hoc);
		}
		rr.render(rec, m);
		return true;
	}
}
