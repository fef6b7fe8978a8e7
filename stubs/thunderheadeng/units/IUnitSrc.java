// Stand-in for the vendor library interface thunderheadeng.units.IUnitSrc (not available): written from its callers.
package thunderheadeng.units;

import org.jscience.physics.units.Unit;

/** Supplies the unit to show values in; asked each time, so it can follow a change of unit system. */
public interface IUnitSrc {

	Unit<?> getUnit();
}
