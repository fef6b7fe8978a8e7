package eltabex.legacy_2006_2.domain;

import java.awt.Color;

import eltabex.legacy_2006_2.UnitPoint3D;

/** An object displayed as a point (e.g. a sprinkler). */
public interface DisplayablePointObject {
	/**
	 * The location carries its unit; callers convert it as they need.
	 */
	UnitPoint3D getLocation();

	Color getColor();

	/** @return the size of the point, in pixels. */
	int getPointSize();
}
