/*
 * Turns the rasterized pieces of an obstruction into obstruction model objects. newFrag clones the
 * source obstruction, gives the clone the piece geometry, and splits each FaceProps into parallel
 * surface and colour arrays, using null where a face entry is null. Display properties fall back
 * to a plain face when a face has neither colour nor surface, and pieces may be merged into one
 * grouped obstruction.
 */
package eltabex.domain.rasterization;

import java.awt.Color;

import eltabex.domain.GeomUtil;
import eltabex.domain.boundcond.surf.Surface;
import eltabex.domain.geom.FDSUtil;
import eltabex.domain.geom.Obstruction;

import thunderheadeng.geometry.objs.IGeom;
import thunderheadeng.scene3d.geom.IPrimProps;

/**
 * Makes the cell blocks FDS makes of an obstruction (FDS OBST), each face with the surface of the obstruction face
 * that faces the same way.
 */
public class ObstFragGenerator extends ASolidFragGenerator {
	private final Obstruction d_obst;

	public ObstFragGenerator(Obstruction obst, RasterizationOptions options) {
		d_obst = obst;
	}

	@Override
	public IPrimProps generateDisplayProps(FaceProps face) {
		// && binds tighter than ||, so this plain face is used when there is no entry at all, or
		// when the entry has both colour and surface null.
		if (face == null || face.color == null && face.surface == null)
			return new IPrimProps.Face(null, null, 2);
		return FDSUtil.newObstFaceProps(face.color, face.surface, 2);
	}

	@Override
	public Obstruction newFrag(IGeom geom, FaceProps[] faces) {
		Obstruction obst = (Obstruction) d_obst.clone();
		Surface[] surfaces = new Surface[faces.length];
		Color[] colors = new Color[faces.length];
		for (int i = 0; i < faces.length; i++) {
			// Surfaces and colours are kept in two arrays indexed by face, so entry i of each
			// describes face i of the geometry.
			surfaces[i] = faces[i] == null ? null : faces[i].surface;
			colors[i] = faces[i] == null ? null : faces[i].color;
		}
		obst.setGeom(geom, true);
		obst.setSurfaces(GeomUtil.optimize(surfaces));
		obst.setColors(GeomUtil.optimize(colors));
		// Every piece gets the default texture mapper rather than keeping the one cloned from the
		// source.
		obst.setTexMapper(FDSUtil.getDefaultTexMapper());
		return obst;
	}

	@Override
	public boolean canGroup() {
		return true;
	}
}
