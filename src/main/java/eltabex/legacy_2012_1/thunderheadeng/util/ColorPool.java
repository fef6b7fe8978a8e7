/*
 * Exposes one shared HashPool of colors through the static get, which hands each color to
 * getExisting on that instance.
 */
package eltabex.legacy_2012_1.thunderheadeng.util;

import java.awt.Color;

import thunderheadeng.util.HashPool;

/**
 * Central pool for colors 
 */
public class ColorPool extends HashPool<Color> {

	private static final ColorPool INSTANCE = new ColorPool();
	

	public static Color get(Color color) {
		return INSTANCE.getExisting(color); 
	}
	
}
