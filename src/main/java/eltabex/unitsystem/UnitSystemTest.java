/*
 * Checks the unit systems by reflection over UnitSystem's public constant fields. Each code must
 * give a non-null unit in SIUS and EnglishUS, and the two units for a code must be compatible and
 * agree after a round of conversions. Because each field read through getFields is cast to
 * Integer, every public field must hold an int.
 */
package eltabex.unitsystem;

import java.lang.reflect.Field;

import junit.framework.TestCase;

import org.jscience.physics.units.Unit;

public class UnitSystemTest extends TestCase {

	/*
	 * Test that no UnitSystems are missing entries.
	 */
	public void testSIComplete() {
		testUnitSystemComplete(SIUS.getInstance());
	}

	public void testEnglishComplete() {
		testUnitSystemComplete(EnglishUS.getInstance());
	}

	private void testUnitSystemComplete(UnitSystem system) {

		try {

			Field[] fields = UnitSystem.class.getFields();

			for (Field f : fields) {

				Integer index = (Integer) f.get(null);
				if (index != null) {

					Unit unit = system.getUnit(index);

					assertNotNull("Each UnitSystem must contain a unit for "
							+ index + ".", unit);

				}
			}

		} catch (IllegalAccessException e) {
			fail();
		}
	}

	/*
	 * Make sure that English is compatible with SI.
	 */
	public void testCompatibility() {
		EnglishUS english = EnglishUS.getInstance();
		SIUS si = SIUS.getInstance();

		try {
			Field[] fields = UnitSystem.class.getFields();
			for (Field f : fields) {

				Integer index = (Integer) f.get(null);
				if (index != null) {

					Unit englishUnit = english.getUnit(index);
					Unit siUnit = si.getUnit(index);

					assertTrue(String.format("Unit Error (%s): %s is not "
							+ "compatible with %s.", f.getName(), englishUnit,
							siUnit), englishUnit.isCompatible(siUnit));

					// Worked check: 3.0 in the SI unit is converted to the English unit and then
					// to the English system unit. That result must match 3.0 converted straight
					// from the SI unit to the SI system unit, within 1e-9.
					double ccv = 3.0;

					double converted = siUnit.getConverterTo(englishUnit)
							.convert(ccv);
					double englishSystemValue = englishUnit.getConverterTo(
							englishUnit.getSystemUnit()).convert(converted);
					double siSystemValue = siUnit.getConverterTo(
							siUnit.getSystemUnit()).convert(ccv);

					assertTrue(Math.abs(englishSystemValue - siSystemValue) < 1e-9);
				}
			}

		} catch (IllegalAccessException e) {
			fail();
		}
	}

}
