// Stand-in for the JScience 2.x class org.jscience.physics.units.BaseUnit (not available): written from its callers.
package org.jscience.physics.units;

/** A unit of one of the SI base quantities (for example metre, second, kelvin). */
public class BaseUnit<Q> extends Unit<Q> {

	private static final long serialVersionUID = 1L;

	BaseUnit(javax.measure.unit.Unit<?> unit) {
		super(unit);
	}
}
