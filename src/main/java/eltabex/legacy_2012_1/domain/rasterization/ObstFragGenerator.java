package eltabex.legacy_2012_1.domain.rasterization;

import eltabex.legacy_2012_1.domain.geom.Obstruction;
import eltabex.legacy_2012_1.thunderheadeng.scene3d.geom.IPrimProps;

/** Makes the blocks of an obstruction: solid faces in the surface and colour of the obstruction's faces. */
public class ObstFragGenerator implements IFragGenerator {
	private final Obstruction d_obst;
	private final RasterizationOptions d_options;

	public ObstFragGenerator(Obstruction obst, RasterizationOptions options) {
		d_obst = obst;
		d_options = options;
	}

	public Obstruction getObstruction() {
		return d_obst;
	}

	public RasterizationOptions getOptions() {
		return d_options;
	}

	@Override
	public IPrimProps generateDisplayProps(FaceProps face) {
		return face == null ? new IPrimProps.Face(null, null, true) : new IPrimProps.Face(face.color, face.surface, true);
	}
}
