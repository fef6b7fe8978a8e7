/*
 * Holds a vent's surface, rectangle, optional normal, fire spread and texture origin. The normal,
 * fire spread and texture origin setters store the value and then call changedEvt so that
 * listeners see the change. The geometry is always an axis-aligned rectangle. For rasterization
 * and display, the vent gives one face props built from its surface and its first colour. Its face
 * primitives pass false as the third Face argument, where ObstFragGenerator passes true.
 */
package eltabex.legacy_2012_1.domain.geom;

import javax.vecmath.Vector3d;

import eltabex.legacy_2012_1.domain.boundcond.surf.Surface;
import eltabex.legacy_2012_1.domain.rasterization.FaceProps;
import eltabex.legacy_2012_1.domain.rasterization.IFDSObjProps;
import eltabex.legacy_2012_1.domain.rasterization.IFragGenerator;
import eltabex.legacy_2012_1.domain.rasterization.RasterizationOptions;
import eltabex.legacy_2012_1.thunderheadeng.geometry.objs.AARectangle;
import eltabex.legacy_2012_1.thunderheadeng.geometry.objs.IGeom;
import eltabex.legacy_2012_1.thunderheadeng.scene3d.geom.DisplayGeom;
import eltabex.legacy_2012_1.thunderheadeng.scene3d.geom.IPrimProps;

import thunderheadeng.scene3d.geom.IDisplayProps;

/** A vent of a 2012 model: a rectangle on a mesh face or obstruction face with a surface. */
public class Vent extends AFDSObject {
	static final long serialVersionUID = 1L;

	private Surface d_surface;
	private AARectangle d_rect;
	/** The direction the vent faces, or null to let FDS decide. */
	private Vector3d d_normal;
	private FireSpread d_fireSpread;
	/**
	 * Starts as TexOrigin.defaultWorld() until setTextureOrigin replaces it.
	 */
	private TexOrigin d_texOrigin = TexOrigin.defaultWorld();

	public Vent(String name, Surface surface, AARectangle rect) {
		super(name);
		d_surface = surface;
		d_rect = rect;
	}

	public Surface getSurface() {
		return d_surface;
	}

	public Vector3d getNormal() {
		return d_normal;
	}

	public void setNormal(Vector3d normal) {
		d_normal = normal;
		changedEvt();
	}

	public FireSpread getFireSpread() {
		return d_fireSpread;
	}

	public void setFireSpread(FireSpread spread) {
		d_fireSpread = spread;
		changedEvt();
	}

	public TexOrigin getTextureOrigin() {
		return d_texOrigin;
	}

	public void setTextureOrigin(TexOrigin origin) {
		d_texOrigin = origin;
		changedEvt();
	}

	@Override
	public AARectangle getGeom() {
		return d_rect;
	}

	/** Only a rectangle can be a vent's geometry; other geometry is ignored. */
	@Override
	public void setGeom(IGeom geom, boolean finalPass) {
		// Any other geometry is dropped silently, with no change event, so d_rect keeps its
		// previous value; finalPass is not read.
		if (geom instanceof AARectangle) {
			d_rect = (AARectangle) geom;
			changedEvt();
		}
	}

	@Override
	public IFDSObjProps getFragGenerator() {
		return new IFDSObjProps() {
			@Override
			public FaceProps getFace(int face) {
				// Every face index gets the same props, the vent's surface and the first of its
				// colours, because the face argument is never read.
				return new FaceProps(d_surface, getColors()[0]);
			}

			@Override
			public IFragGenerator getFragGenerator(RasterizationOptions options) {
				// The block maker ignores the options and turns each face props into a face
				// primitive of that colour and surface.
				return face -> new IPrimProps.Face(face.color, face.surface, false);
			}

			@Override
			public boolean thickenEnabled() {
				return false;
			}
		};
	}

	@Override
	public DisplayGeom getDisplayGeom(IDisplayProps props) {
		// Display draws d_rect directly rather than any rasterized blocks.
		return new DisplayGeom(d_rect, new IPrimProps.Face(getColors()[0], d_surface, false));
	}
}
