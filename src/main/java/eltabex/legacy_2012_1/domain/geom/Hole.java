/*
 * A 2012 hole: a volume cut out of the obstructions it overlaps. Its geometry is finalized each
 * time it is set. Its colour, which is the first assigned colour or else the translucent grey
 * default, is used for both the rasterization face properties and the display geometry.
 */
package eltabex.legacy_2012_1.domain.geom;

import java.awt.Color;

import eltabex.legacy_2012_1.domain.rasterization.FaceProps;
import eltabex.legacy_2012_1.domain.rasterization.IFDSObjProps;
import eltabex.legacy_2012_1.domain.rasterization.IFragGenerator;
import eltabex.legacy_2012_1.domain.rasterization.RasterizationOptions;
import eltabex.legacy_2012_1.geom.Geometry;
import eltabex.legacy_2012_1.thunderheadeng.geometry.objs.IGeom;
import eltabex.legacy_2012_1.thunderheadeng.scene3d.geom.DisplayGeom;
import eltabex.legacy_2012_1.thunderheadeng.scene3d.geom.IPrimProps;

import thunderheadeng.scene3d.geom.IDisplayProps;

/** A hole of a 2012 model: a volume cut out of the obstructions it overlaps. */
public class Hole extends AFDSObject implements IHole {
	static final long serialVersionUID = 1L;

	/** Holes are shown in translucent grey unless coloured. */
	private static final Color DEF_COLOR = new Color(128, 128, 128, 102);

	private IGeom d_geom;

	public Hole(String name, IGeom geom) {
		super(name);
		// The constructor always finalizes as a final pass, while setGeom lets callers pass
		// finalPass false for an intermediate geometry.
		d_geom = Geometry.finalize(geom, true);
	}

	@Override
	public IGeom getGeom() {
		return d_geom;
	}

	@Override
	public void setGeom(IGeom geom, boolean finalPass) {
		d_geom = Geometry.finalize(geom, finalPass);
		changedEvt();
	}

	@Override
	protected boolean registerProximity() {
		return true;
	}

	private Color color() {
		// Only the first colour is read; if it is null, DEF_COLOR is used instead.
		Color c = getColors()[0];
		return c == null ? DEF_COLOR : c;
	}

	@Override
	public IFDSObjProps getFragGenerator() {
		return new IFDSObjProps() {
			@Override
			public FaceProps getFace(int face) {
				return new FaceProps(null, color());
			}

			@Override
			public IFragGenerator getFragGenerator(RasterizationOptions options) {
				// Each fragment takes its face's colour, or the default grey when no face
				// properties are given. The options argument is not used.
				return face -> new IPrimProps.Face(face == null ? DEF_COLOR : face.color, null, false);
			}

			@Override
			public boolean thickenEnabled() {
				return false;
			}
		};
	}

	@Override
	public DisplayGeom getDisplayGeom(IDisplayProps props) {
		return new DisplayGeom(d_geom, new IPrimProps.Face(color(), null, false));
	}
}
