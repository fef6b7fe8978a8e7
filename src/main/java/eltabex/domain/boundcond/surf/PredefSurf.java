package eltabex.domain.boundcond.surf;

import java.awt.Color;

/**
 * The surfaces FDS defines itself; every model holds them under these names.
 */
public enum PredefSurf {
	/** A solid at ambient temperature. */
	INERT(new Color(204, 204, 51)),
	/** A passive opening to the outside. */
	OPEN(new Color(255, 0, 255)),
	/** A symmetry plane. */
	MIRROR(new Color(255, 0, 255)),
	/** Flow leaving the domain on one side enters on the opposite side. */
	PERIODIC(new Color(255, 0, 255)),
	/** Where an HVAC duct node meets the domain. */
	HVAC(new Color(255, 0, 255));

	private final Color d_color;

	private PredefSurf(Color color) {
		d_color = color;
	}

	/** @return a new surface of this kind, named as FDS names it. */
	public Surface newSurface() {
		return new Surface(this, d_color);
	}
}
