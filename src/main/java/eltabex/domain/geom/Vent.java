package eltabex.domain.geom;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Objects;
import java.util.function.Predicate;

import javax.vecmath.Matrix4d;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import eltabex.domain.IPyroObject;
import eltabex.domain.TimeBasedValue;
import eltabex.domain.boundcond.surf.Surface;
import eltabex.domain.dependencies.DLink;
import eltabex.domain.dependencies.DepList;
import eltabex.domain.rasterization.FaceProps;
import eltabex.domain.rasterization.IFDSObjProps;
import eltabex.domain.rasterization.IFragGenerator;
import eltabex.domain.rasterization.RasterizationOptions;
import eltabex.domain.rasterization.VentFragGenerator;
import eltabex.domain.tasks.AReplaceRefTask;
import eltabex.geom.Geometry;
import eltabex.geom.IPyroDisplayProps;

import thunderheadeng.geometry.objs.AARectangle;
import thunderheadeng.geometry.objs.IDOF;
import thunderheadeng.geometry.objs.IGeom;
import thunderheadeng.scene3d.geom.DisplayGeom;
import thunderheadeng.scene3d.geom.IDisplayProps;
import thunderheadeng.scene3d.geom.IUVObj;
import thunderheadeng.scene3d.geom.UniformProps;
import thunderheadeng.units.UnitDouble;
import thunderheadeng.units.UnitPoint3D;
import thunderheadeng.util.Predicates;
import thunderheadeng.util.Task;
import thunderheadeng.util.theUtil;

/**
 * A vent (FDS VENT): an axis-aligned rectangle on which a surface's boundary condition applies.
 */
public class Vent extends AFDSObject implements ISurfObj {
	static final long serialVersionUID = 1L;

	/** Option: FDS draws only the outline (OUTLINE). */
	public static final int OPTION_OUTLINE = 0x1;

	/**
	 * The geometry of a vent: its rectangle, the direction air flows out of it (null: FDS decides), the fire spread
	 * on it and the louver direction of the flow (null: normal to the vent). Transforms move all of them.
	 */
	public static class VentGeom extends AARectangle {
		static final long serialVersionUID = 1L;

		public final Vector3d normal;
		public final FireSpread fireSpread;
		public final Vector3d louver;

		public VentGeom(AARectangle rect, Vector3d normal, FireSpread fireSpread, Vector3d louver) {
			// Copies the rectangle's plane and bounds; the direction, spread and louver come from
			// the arguments.
			super(rect.d_plane, rect.d_planeVal, rect.d_minx, rect.d_miny, rect.d_maxx, rect.d_maxy);
			this.normal = normal;
			this.fireSpread = fireSpread;
			this.louver = louver;
		}

		@Override
		public IDOF getDOF() {
			return IDOF.ALIGNED;
		}

		/** Axis-aligned transforms give a vent geometry, others a quad. */
		@Override
		public IGeom transform(Matrix4d xform, XformOp op) {
			// A transform that leaves no axis-aligned rectangle returns that geometry, without
			// normal, fire spread or louver.
			IGeom g = super.transform(xform, op);
			if (!(g instanceof AARectangle))
				return g;
			FireSpread fs = null;
			if (fireSpread != null) {
				// The spread source moves as a point, translation included; the spread rate is
				// kept.
				Point3d src = fireSpread.d_source.getValue(Geometry.LU);
				xform.transform(src);
				fs = new FireSpread(new UnitPoint3D(src, Geometry.LU), fireSpread.d_spreadRate);
			}
			return new VentGeom((AARectangle) g, direction(xform, normal), fs, direction(xform, louver));
		}

		private static Vector3d direction(Matrix4d xform, Vector3d v) {
			if (v == null)
				return null;
			Vector3d r = new Vector3d();
			// Matrix4d.transform of a Vector3d skips translation, but scaling changes the length,
			// hence the renormalizing; a zero vector stays zero instead of becoming NaN.
			xform.transform(v, r);
			if (r.lengthSquared() > 0)
				r.normalize();
			return r;
		}

		@Override
		public boolean equals(Object o) {
			if (!(o instanceof VentGeom))
				return false;
			VentGeom g = (VentGeom) o;
			// Exact double comparison of bounds, plus null-tolerant comparison of the extras.
			return d_plane == g.d_plane && d_planeVal == g.d_planeVal && d_minx == g.d_minx && d_miny == g.d_miny
					&& d_maxx == g.d_maxx && d_maxy == g.d_maxy && Objects.equals(normal, g.normal)
					&& Objects.equals(fireSpread, g.fireSpread) && Objects.equals(louver, g.louver);
		}

		@Override
		public int hashCode() {
			// Hashes the same fields that equals compares.
			return Objects.hash(d_plane, d_planeVal, d_minx, d_miny, d_maxx, d_maxy, normal, fireSpread, louver);
		}
	}

	/**
	 * Immutable conditions outside an open vent: temperature (FDS TMP_EXTERIOR, null for ambient) and dynamic
	 * pressure (DYNAMIC_PRESSURE with its time history).
	 */
	public static class OpenProps implements Serializable {
		static final long serialVersionUID = 1L;

		public final UnitDouble temp;
		public final TimeBasedValue<UnitDouble> pressure;

		public OpenProps(UnitDouble temp, TimeBasedValue<UnitDouble> pressure) {
			this.temp = temp;
			this.pressure = pressure;
		}

		@Override
		public boolean equals(Object o) {
			return o instanceof OpenProps && Objects.equals(temp, ((OpenProps) o).temp)
					&& Objects.equals(pressure, ((OpenProps) o).pressure);
		}

		@Override
		public int hashCode() {
			return Objects.hash(temp, pressure);
		}
	}

	private VentGeom d_geom;
	private Surface d_surface;
	private IUVObj d_texMapper = FDSUtil.getDefaultTexMapper();
	private TexOrigin d_texOrigin = TexOrigin.DEF_WORLD;
	private OpenProps d_openProps;

	/**
	 * @param rect
	 *            the vent's rectangle; a {@link VentGeom} also gives the flow direction, fire spread and louver.
	 */
	public Vent(String name, Surface surface, AARectangle rect) {
		super(name);
		d_surface = surface;
		d_geom = toVentGeom(rect);
	}

	/**
	 * Vents are equal when their name, geometry, surface, colors and opening are (an HVAC node compares the vent it
	 * sits on, also across models).
	 */
	@Override
	public boolean equals(Object o) {
		if (o == this)
			return true;
		// Exact class match, so a subclass instance never equals a Vent.
		if (o == null || o.getClass() != getClass())
			return false;
		Vent v = (Vent) o;
		return Objects.equals(getName(), v.getName()) && d_geom.equals(v.d_geom) && Objects.equals(d_surface, v.d_surface)
				&& Arrays.equals(getColors(), v.getColors()) && Objects.equals(d_openProps, v.d_openProps);
	}

	@Override
	public int hashCode() {
		// Only the name is hashed; equals requires equal names, so this stays consistent, and
		// geometry edits do not change the hash.
		return Objects.hashCode(getName());
	}

	private static VentGeom toVentGeom(IGeom geom) {
		// A plain rectangle gets a null normal, fire spread and louver; anything else is rejected.
		if (geom instanceof VentGeom)
			return (VentGeom) geom;
		if (geom instanceof AARectangle)
			return new VentGeom((AARectangle) geom, null, null, null);
		throw new IllegalArgumentException("a vent is an axis-aligned rectangle: " + geom);
	}

	@Override
	public VentGeom getGeom() {
		return d_geom;
	}

	@Override
	public void setGeom(IGeom geom, boolean optimize) {
		VentGeom g = toVentGeom(geom);
		// No change event when the new geometry equals the current one.
		if (g.equals(d_geom))
			return;
		d_geom = g;
		changedEvt();
	}

	/** @return the direction air flows out of the vent, or null if FDS decides. */
	public Vector3d getNormal() {
		return d_geom.normal;
	}

	/** @return the fire spread on the vent, or null. */
	public FireSpread getFireSpread() {
		return d_geom.fireSpread;
	}

	/** @return the direction of the flow out of the vent, or null for normal to the vent. */
	public Vector3d getLouver() {
		return d_geom.louver;
	}

	public Surface getSurface() {
		return d_surface;
	}

	public void setSurface(Surface surface) {
		if (surface == d_surface)
			return;
		d_surface = surface;
		changedEvt();
	}

	/** @return the outside conditions of an open vent, or null. */
	public OpenProps getOpenProps() {
		return d_openProps;
	}

	public void setOpenProps(OpenProps props) {
		// No change event when the props are equal; null clears them.
		if (theUtil.equal(props, d_openProps))
			return;
		d_openProps = props;
		changedEvt();
	}

	/** @param options {@link #OPTION_OUTLINE} */
	public void setOptions(int options, boolean enable) {
		// Only the outline bit of options is applied; other bits are ignored.
		setFlags(options & OPTION_OUTLINE, enable);
	}

	public boolean getOptions(int options) {
		return testFlags(options & OPTION_OUTLINE);
	}

	@Override
	public boolean isControllable() {
		return true;
	}

	@Override
	public Predicate<Surface> getSurfFilter() {
		return Predicates.alwaysTrue();
	}

	@Override
	public Surface[] getSurfaces() {
		return new Surface[] { d_surface };
	}

	@Override
	public void setSurfaces(Surface[] surfaces) {
		// Only the first surface is used; an empty array throws.
		setSurface(surfaces[0]);
	}

	@Override
	public int getNumFaces() {
		return 1;
	}

	@Override
	public IUVObj getTexMapper() {
		return d_texMapper;
	}

	@Override
	public void setTexMapper(IUVObj texMapper) {
		if (texMapper == d_texMapper)
			return;
		d_texMapper = texMapper;
		changedEvt();
	}

	@Override
	public TexOrigin getTextureOrigin() {
		return d_texOrigin;
	}

	@Override
	public void setTextureOrigin(TexOrigin origin) {
		// origin must not be null.
		if (origin.equals(d_texOrigin))
			return;
		d_texOrigin = origin;
		changedEvt();
	}

	@Override
	public IFDSObjProps getFragGenerator() {
		return new IFDSObjProps() {
			@Override
			public FaceProps getFace(int face) {
				// A vent has one face, so face is ignored and the first colour is used.
				return new FaceProps(d_surface, getColors()[0]);
			}

			@Override
			public IFragGenerator getFragGenerator(RasterizationOptions options) {
				return new VentFragGenerator(Vent.this, options);
			}

			@Override
			public boolean thickenEnabled() {
				// Vents are never thickened when rasterized.
				return false;
			}
		};
	}

	/** @return the rectangle as FDS places it if the view shows that, else the rectangle coloured by colour or surface. */
	@Override
	public DisplayGeom getDisplayGeom(IDisplayProps props) {
		// Props of another type pass null on to getRastDisplay.
		IPyroDisplayProps pprops = props instanceof IPyroDisplayProps ? (IPyroDisplayProps) props : null;
		DisplayGeom rast = FDSUtil.getRastDisplay(pprops, this, d_texOrigin);
		if (rast != null)
			return rast;
		return new DisplayGeom(d_geom, FDSUtil.getDisplayTexMapper(d_geom, d_texOrigin, d_texMapper, false),
				new UniformProps(Obstruction.faceProps(getColors()[0], d_surface, 0)));
	}

	@Override
	public void takeDepSnapshot(DepList deps) {
		super.takeDepSnapshot(deps);
		// The surface is a strong dependency.
		deps.add(DLink.STRONG, d_surface);
	}

	@Override
	public Task taskReplaceDep(IPyroObject old, IPyroObject repl) {
		// References other than the surface are handled by the base class.
		if (old != d_surface)
			return super.taskReplaceDep(old, repl);
		return new AReplaceRefTask<Surface>(old, repl) {
			@Override
			protected void set(Surface s) {
				// Goes through setSurface so a change event fires; a null repl, given when the
				// surface is deleted, leaves the vent without one.
				setSurface(s);
			}
		};
	}
}
