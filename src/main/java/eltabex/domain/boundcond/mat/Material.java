/*
 * A named solid material whose equality covers its name, its burning behaviour and its thermal
 * properties.
 */
package eltabex.domain.boundcond.mat;

import eltabex.domain.NamedPyroObject;

import thunderheadeng.util.theUtil;

/**
 * A solid material (FDS MATL) that surface layers are made of.
 */
public class Material extends NamedPyroObject {
	static final long serialVersionUID = 1L;

	private SolidPyrolysis d_pyrolysis;
	private ThermalProps d_thermalProps;

	public Material(String name) {
		// By default the material does not burn (no heat of combustion) and takes FDS's thermal
		// defaults: emissivity 0.9 and absorption coefficient 5e4.
		this(name, new SolidPyrolysis(), new ThermalProps());
	}

	public Material(String name, SolidPyrolysis pyrolysis, ThermalProps thermalProps) {
		super(name);
		d_pyrolysis = pyrolysis;
		d_thermalProps = thermalProps;
	}

	public SolidPyrolysis getPyrolysis() {
		return d_pyrolysis;
	}

	public ThermalProps getThermalProps() {
		return d_thermalProps;
	}

	@Override
	public boolean equals(Object o) {
		// super.equals is false unless o has exactly this class and the same name, and && stops
		// there, so the casts only run on a Material.
		return super.equals(o) && theUtil.equal(d_pyrolysis, ((Material) o).d_pyrolysis)
				&& theUtil.equal(d_thermalProps, ((Material) o).d_thermalProps);
	}
}
