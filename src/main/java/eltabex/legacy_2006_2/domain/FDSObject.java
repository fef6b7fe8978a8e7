package eltabex.legacy_2006_2.domain;

import java.awt.Color;
import java.io.Serializable;

/** An object of the geometry tree of a 2006 model: a group, or an object written as FDS records. */
public interface FDSObject extends IFDSRenderable, IPyroObject, Serializable {
	String getName();

	/**
	 * Visibility and selection are states of the object itself, read and set through these pairs.
	 */
	boolean isVisible();

	void setVisible(boolean visible);

	boolean isSelected();

	void setSelected(boolean selected);

	/** @return the color the object is drawn in, or null if its faces take their materials' colors. */
	Color getColor();
}
