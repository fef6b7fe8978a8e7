/*
 * A named solid material holding its pyrolysis and thermal properties. fromLegacy takes the
 * already converted counterparts of both from the dictionary. Two materials are equal when they
 * share class and name and both property objects are also equal.
 */
package eltabex.legacy_2012_1.domain.boundcond.mat;

import eltabex.legacy_2012_1.ILegacy_2012_1;
import eltabex.legacy_2012_1.LegacyDictionary_2012_1;
import eltabex.legacy_2012_1.domain.NamedPyroObject;

import thunderheadeng.util.theUtil;

/** A solid material of a 2012 model. */
public class Material extends NamedPyroObject implements ILegacy_2012_1<eltabex.domain.boundcond.mat.Material> {
	static final long serialVersionUID = 1L;

	private final SolidPyrolysis d_pyrolysis;
	private final ThermalProps d_thermalProps;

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
	public eltabex.domain.boundcond.mat.Material fromLegacy(LegacyDictionary_2012_1 dict) {
		// A pyrolysis with no entry in the dictionary yields a null pyrolysis, whereas the thermal
		// properties are cast directly.
		return new eltabex.domain.boundcond.mat.Material(getName(), dict.get(d_pyrolysis) == null ? null
				: (eltabex.domain.boundcond.mat.SolidPyrolysis) dict.get(d_pyrolysis),
				(eltabex.domain.boundcond.mat.ThermalProps) dict.get(d_thermalProps));
	}

	@Override
	public boolean equals(Object o) {
		// The casts run only after super.equals has confirmed both objects have the same class;
		// hashCode stays the name's, which equal materials share.
		return super.equals(o) && theUtil.equal(d_pyrolysis, ((Material) o).d_pyrolysis)
				&& theUtil.equal(d_thermalProps, ((Material) o).d_thermalProps);
	}
}
