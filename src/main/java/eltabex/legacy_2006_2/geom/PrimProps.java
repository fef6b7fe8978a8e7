package eltabex.legacy_2006_2.geom;

import java.awt.Color;

/** How a primitive is displayed: its color and how transparent it is (0 opaque to 1 invisible). */
public class PrimProps {
	public Color d_color;
	public float d_transparency;

	public PrimProps() {
		this(Color.LIGHT_GRAY, 0);
	}

	public PrimProps(Color color, float transparency) {
		d_color = color;
		d_transparency = transparency;
	}
}
