// Stand-in for the JScience 2.x class org.jscience.physics.units.Converter (not available): written from its callers;
// applies JScience 4.3 javax.measure converters.
package org.jscience.physics.units;

import javax.measure.converter.UnitConverter;

/** Converts values from one unit to another (see {@link Unit#getConverterTo(Unit)}). */
public class Converter {

	private final UnitConverter d_first;
	private final UnitConverter d_then;

	/** The conversion <code>first</code> followed by <code>then</code>. */
	Converter(UnitConverter first, UnitConverter then) {
		d_first = first;
		d_then = then;
	}

	public double convert(double value) {
		return d_then.convert(d_first.convert(value));
	}
}
