package eltabex.legacy_2012_1.domain.boundcond.surf;

import eltabex.legacy_2012_1.LegacyDictionary_2012_1;

/** A surface held at a temperature (or giving a heat flux), possibly injecting particles. */
public class ConstantTempSurfDesc implements ISurfDesc {
	static final long serialVersionUID = 1L;

	public final TempRegulation d_tempReg;
	public final ParticleInjection d_partInj;

	public ConstantTempSurfDesc(TempRegulation tempReg, ParticleInjection partInj) {
		d_tempReg = tempReg;
		d_partInj = partInj;
	}

	/** In the current model a surface at a temperature is a blower with no flow. */
	@Override
	public eltabex.domain.boundcond.surf.ISurfDesc fromLegacy(LegacyDictionary_2012_1 dict) {
		return new eltabex.domain.boundcond.surf.BlowerSurfDesc(d_tempReg.toCurrent(dict),
				new eltabex.domain.boundcond.surf.AirFlow(),
				(eltabex.domain.boundcond.surf.ParticleInjection) dict.get(d_partInj));
	}
}
