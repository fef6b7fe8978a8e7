/*
 * Turns the rasterized pieces of a hole into hole model objects. Each piece is a clone of the
 * source hole with the piece's geometry and per-face colours. Faces are displayed with the hole's
 * translucent colour, and pieces may be merged into one grouped hole.
 */
package eltabex.domain.rasterization;

import java.awt.Color;

import eltabex.domain.GeomUtil;
import eltabex.domain.geom.Hole;

import thunderheadeng.geometry.objs.IGeom;
import thunderheadeng.scene3d.geom.IPrimProps;

/**
 * Makes the cell blocks a hole cuts (FDS HOLE).
 */
public class HoleFragGenerator extends ASolidFragGenerator {
	private final Hole d_hole;

	public HoleFragGenerator(Hole hole, RasterizationOptions options) {
		d_hole = hole;
	}

	/** Holes are drawn see-through. */
	@Override
	public IPrimProps generateDisplayProps(FaceProps face) {
		// Uses the default hole colour when there is no face entry or no colour.
		Color c = face == null || face.color == null ? Hole.DEF_COLOR : face.color;
		// The alpha is 0xFF scaled by Hole.ALPHA and truncated by the cast; for example, an ALPHA
		// of 0.5 gives (int) 127.5 = 127.
		return new IPrimProps.Face(new Color(c.getRed(), c.getGreen(), c.getBlue(), (int) (0xFF * Hole.ALPHA)), null, 2);
	}

	@Override
	public Hole newFrag(IGeom geom, FaceProps[] faces) {
		Hole hole = (Hole) d_hole.clone();
		hole.setGeom(geom, true);
		Color[] colors = new Color[faces.length];
		for (int i = 0; i < faces.length; i++)
			colors[i] = faces[i] == null ? null : faces[i].color;
		hole.setColors(GeomUtil.optimize(colors));
		return hole;
	}

	@Override
	public boolean canGroup() {
		return true;
	}
}
