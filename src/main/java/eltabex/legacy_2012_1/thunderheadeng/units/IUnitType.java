package eltabex.legacy_2012_1.thunderheadeng.units;

import org.jscience.physics.units.Unit;

/** The kind of a quantity: gives the unit its values are shown in. */
public interface IUnitType {
	Unit getUnit();
}
