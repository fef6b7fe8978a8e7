/*
 * Legacy axis-aligned hole. convert() rebuilds it as a new-model Hole from its box geometry, with
 * no obstruction options.
 */
package eltabex.legacy_2012_1.legacy.v31.domain.geom;

import java.awt.Color;

import eltabex.legacy_2012_1.domain.IPyroObject;

public final class AlignedHole extends AAlignedFDSObject
{
	static final long serialVersionUID = 1L;

	private static final double ALPHA = 0.4;
	/**
	 * Gray with alpha Math.round(0.4 * 255) = 102, so it is partly transparent.
	 */
	public static final Color DEF_COLOR = new Color(
			Color.GRAY.getRed(),
			Color.GRAY.getGreen(),
			Color.GRAY.getBlue(),
			(int)Math.round(ALPHA*(double)255)	);

	@Override
	public IPyroObject convert() {
		final eltabex.legacy_2012_1.domain.geom.Hole hole = new eltabex.legacy_2012_1.domain.geom.Hole(d_name, convertGeom());
		// Options are 0 because a hole is not an IObstruction target, so convertProps ignores
		// them.
		convertProps(hole, 0);

		return hole;
	}
}
