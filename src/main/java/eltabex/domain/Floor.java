package eltabex.domain;

import javax.vecmath.Point3d;

import org.jscience.physics.units.SI;

import eltabex.domain.texture.ModelImage;

import thunderheadeng.geometry.objs.BGImageXform;
import thunderheadeng.units.UnitDouble;
import thunderheadeng.util.theUtil;

/**
 * A storey of the building: the elevation of its floor, the slab below it and the height of its walls, and the plan
 * image shown at its elevation.
 */
public class Floor extends NamedPyroObject {
	static final long serialVersionUID = 1L;

	private UnitDouble d_elevation;
	private UnitDouble d_slabThickness;
	private UnitDouble d_wallHeight;
	private ModelImage d_bgImage;

	/** A floor at elevation 0 with a 0.25 m slab and 2.75 m walls. */
	public Floor(String name) {
		this(name, new UnitDouble(0.0, SI.METER), new UnitDouble(0.25, SI.METER), new UnitDouble(2.75, SI.METER), null);
	}

	public Floor(String name, UnitDouble elevation, UnitDouble slabThickness, UnitDouble wallHeight, ModelImage bgImage) {
		super(name);
		this.d_elevation = elevation;
		this.d_slabThickness = slabThickness;
		this.d_wallHeight = wallHeight;
		setBgImage(bgImage);
	}

	public UnitDouble getElevation() {
		return d_elevation;
	}

	public UnitDouble getWallHeight() {
		return d_wallHeight;
	}

	public UnitDouble getCeilingLoc() {
		return d_elevation.add(d_wallHeight);
	}

	public UnitDouble getSlabBottom() {
		return d_elevation.add(d_slabThickness.scale(-1));
	}

	/** Sets the plan image; it is moved to the floor's elevation. */
	public void setBgImage(ModelImage bgImage) {
		d_bgImage = bgImage;

		if (d_bgImage != null) {
			BGImageXform oldXform = d_bgImage.getLWTransform();
			BGImageXform newXform = new BGImageXform(
				oldXform.anchorImage,
				new Point3d(oldXform.anchorModel.x, oldXform.anchorModel.y, d_elevation.getValue(SI.METER)),
				oldXform.aImage,
				oldXform.bImage,
				oldXform.distABModel,
				oldXform.abAngle);

			d_bgImage.setLWTransform(newXform);
		}

		changedEvt();
	}

	public ModelImage getBgImage() {
		return d_bgImage;
	}

	@Override
	public boolean equals(Object o) {
		return o == this || (o instanceof Floor && super.equals(o)
				&& ((Floor)o).d_elevation.equals(d_elevation)
				&& ((Floor)o).d_slabThickness.equals(d_slabThickness)
				&& ((Floor)o).d_wallHeight.equals(d_wallHeight)
				&& theUtil.equal(((Floor)o).d_bgImage, d_bgImage));
	}
}
