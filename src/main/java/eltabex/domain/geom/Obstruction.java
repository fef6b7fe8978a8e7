/*
 * Models a solid whose geometry is finalized on every assignment, with either one surface for all
 * faces or one per face, stored as an LWArray. getSurfaces returns a copy that always has at least
 * one entry; the inner FragGen, the display code and the surface replacement task all read through
 * it. getDisplayGeom first asks FDSUtil for a rasterized view and otherwise draws the geometry
 * with per-face properties built from surfaces and colours. Each surface is a strong dependency,
 * and replacing one runs as an undoable task that edits only the slots that held the old surface.
 */
package eltabex.domain.geom;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import eltabex.domain.GeomUtil;
import eltabex.domain.IPyroObject;
import eltabex.domain.boundcond.surf.PredefSurf;
import eltabex.domain.boundcond.surf.Surface;
import eltabex.domain.dependencies.DLink;
import eltabex.domain.dependencies.DepList;
import eltabex.domain.rasterization.FaceProps;
import eltabex.domain.rasterization.IFDSObjProps;
import eltabex.domain.rasterization.IFragGenerator;
import eltabex.domain.rasterization.ObstFragGenerator;
import eltabex.domain.rasterization.RasterizationOptions;
import eltabex.geom.Geometry;
import eltabex.geom.IPyroDisplayProps;
import eltabex.util.LWArray;

import thunderheadeng.geometry.objs.IGeom;
import thunderheadeng.scene3d.geom.DisplayGeom;
import thunderheadeng.scene3d.geom.FlattenedProps;
import thunderheadeng.scene3d.geom.IDisplayProps;
import thunderheadeng.scene3d.geom.IPrimProps;
import thunderheadeng.scene3d.geom.IPropsSrc;
import thunderheadeng.scene3d.geom.IUVObj;
import thunderheadeng.scene3d.geom.UniformProps;
import thunderheadeng.units.UnitDouble;
import thunderheadeng.util.AUndoableTask;
import thunderheadeng.util.Task;
import thunderheadeng.util.theUtil;

/**
 * A solid obstruction (FDS OBST) of any geometry, with a surface per face (or one for all).
 */
public class Obstruction extends AFDSObject implements IObstruction {
	static final long serialVersionUID = 1L;

	/** Keeps the surfaces an obstruction may have: not the ones that only make sense on a vent. */
	private static final Predicate<Surface> s_surfFilter = s -> !(s.isPredefined(PredefSurf.OPEN)
			|| s.isPredefined(PredefSurf.MIRROR) || s.isPredefined(PredefSurf.PERIODIC) || s.isPredefined(PredefSurf.HVAC));

	private IGeom d_geom;
	/** A Surface, or a Surface[] with one per face. */
	private Object d_surfaces;
	/**
	 * Both texture settings start from shared defaults and are changed only through their setters
	 * or the four-argument constructor.
	 */
	private IUVObj d_texMapper = FDSUtil.getDefaultTexMapper();
	private TexOrigin d_texOrigin = TexOrigin.DEF_WORLD;
	/** Mass per volume; null to use the surfaces' setting. */
	private UnitDouble d_bulkDensity;

	/**
	 * @param surfaces
	 *            one surface for all faces, or one per face.
	 */
	public Obstruction(String name, IGeom geom, Surface... surfaces) {
		super(name);
		d_geom = Geometry.finalize(geom, true);
		// The varargs array is cloned, so later writes to the caller's array do not change the
		// obstruction.
		d_surfaces = LWArray.newArray(surfaces.clone());
		// The default options are switched on through the same masked path as any later setOptions
		// call.
		setOptions(DEF_OPTIONS, true);
	}

	/**
	 * @param texMapper
	 *            the texture coordinate generator of each face.
	 */
	public Obstruction(String name, IGeom geom, Surface[] surfaces, IUVObj texMapper) {
		this(name, geom, surfaces);
		// This overwrites the default mapper that the delegated constructor set.
		d_texMapper = texMapper;
	}

	@Override
	public Object clone() {
		Obstruction clone = (Obstruction) super.clone();
		// getSurfaces hands back a copy, so the clone does not share its surface array with the
		// original.
		clone.d_surfaces = LWArray.newArray(getSurfaces());
		return clone;
	}

	@Override
	public UnitDouble getBulkDensity() {
		return d_bulkDensity;
	}

	@Override
	public void setBulkDensity(UnitDouble density) {
		if (theUtil.equal(density, d_bulkDensity))
			return;
		d_bulkDensity = density;
		changedEvt();
	}

	@Override
	public void setOptions(int options, boolean enable) {
		// Masking with ALL_OPTIONS keeps callers from setting flag bits outside the obstruction
		// options; testFlags and getSetFlags are masked the same way below.
		setFlags(options & ALL_OPTIONS, enable);
	}

	@Override
	public boolean getOptions(int options) {
		return testFlags(options & ALL_OPTIONS);
	}

	@Override
	public int getSetOptions() {
		return getSetFlags() & ALL_OPTIONS;
	}

	@Override
	public boolean isControllable() {
		return true;
	}

	@Override
	public IGeom getGeom() {
		return d_geom;
	}

	/** The geometry must hold only faces. */
	@Override
	public void setGeom(IGeom geom, boolean optimize) {
		// Unlike the constructor, which always optimizes, the caller decides here whether to
		// optimize.
		IGeom g = Geometry.finalize(geom, optimize);
		if (g == d_geom)
			return;
		// The assertion runs only when assertions are enabled; otherwise a geometry of another
		// kind is stored without a check.
		assert g.getNumPrims(6) == 0 : "an obstruction's geometry holds only faces";
		d_geom = g;
		changedEvt();
	}

	@Override
	public int getNumFaces() {
		return d_geom.getNumPrims(1);
	}

	/** @return one surface for all faces, or one per face. */
	@Override
	public Surface[] getSurfaces() {
		Surface[] s = LWArray.toArray(d_surfaces, Surface.class);
		// An empty store is reported as one null surface, so index 0 is always valid. The copy
		// lets callers edit the result and pass it back to setSurfaces, as the replacement task
		// does.
		return s.length == 0 ? new Surface[] { null } : s.clone();
	}

	@Override
	public void setSurfaces(Surface[] surfaces) {
		// The count must be 1, or one per face as counted by getNumFaces; changedEvt is called
		// even if nothing differs.
		assert surfaces.length == 1 || surfaces.length == getNumFaces();
		d_surfaces = LWArray.newArray(surfaces.clone());
		changedEvt();
	}

	@Override
	public Predicate<Surface> getSurfFilter() {
		return s_surfFilter;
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
		if (origin.equals(d_texOrigin))
			return;
		d_texOrigin = origin;
		changedEvt();
	}

	/**
	 * Surfaces and colours are read again on each call, so a generator made earlier sees later
	 * edits.
	 */
	private class FragGen implements IFDSObjProps {
		@Override
		public FaceProps getFace(int face) {
			Surface[] surfaces = getSurfaces();
			Color[] colors = getColors();
			// A single entry serves every face: with one surface and six colours, face 4 gets
			// surface 0 and colour 4.
			return new FaceProps(surfaces[surfaces.length == 1 ? 0 : face], colors[colors.length == 1 ? 0 : face]);
		}

		@Override
		public IFragGenerator getFragGenerator(RasterizationOptions options) {
			return new ObstFragGenerator(Obstruction.this, options);
		}

		@Override
		public boolean thickenEnabled() {
			return getOptions(OPTION_THICKEN);
		}
	}

	@Override
	public IFDSObjProps getFragGenerator() {
		return new FragGen();
	}

	/**
	 * @return the FDS blocks if the view shows them, else the geometry with the faces coloured by colour or surface.
	 */
	@Override
	public DisplayGeom getDisplayGeom(IDisplayProps props) {
		// Other display props are passed to FDSUtil as null.
		IPyroDisplayProps pprops = props instanceof IPyroDisplayProps ? (IPyroDisplayProps) props : null;
		DisplayGeom rast = FDSUtil.getRastDisplay(pprops, this, d_texOrigin);
		if (rast != null)
			return rast;
		// This path is used only when FDSUtil returned no rasterized view.
		return new DisplayGeom(d_geom, FDSUtil.getDisplayTexMapper(d_geom, d_texOrigin, d_texMapper, false),
				getDisplayProps());
	}

	/** @return the display properties of each face. */
	public IPropsSrc getDisplayProps() {
		Surface[] surfaces = getSurfaces();
		Color[] colors = getColors();
		// The cull value passed to every face depends on whether GeomUtil.isCullGeom accepts the
		// geometry.
		int cull = GeomUtil.isCullGeom(d_geom) ? 2 : 0;
		// One surface and one colour give a single shared property set instead of one per face.
		if (surfaces.length == 1 && colors.length == 1)
			return new UniformProps(faceProps(colors[0], surfaces[0], cull));
		IPrimProps[] props = new IPrimProps[getNumFaces()];
		for (int i = 0; i < props.length; i++)
			props[i] = faceProps(colors[colors.length == 1 ? 0 : i], surfaces[surfaces.length == 1 ? 0 : i], cull);
		return new FlattenedProps(props);
	}

	static IPrimProps faceProps(Color color, Surface surface, int cull) {
		// With neither a colour nor a surface, a plain face without colour is used instead of
		// calling FDSUtil.
		return color == null && surface == null ? new IPrimProps.Face(null, null, cull)
				: FDSUtil.newObstFaceProps(color, surface, cull);
	}

	@Override
	public void takeDepSnapshot(DepList deps) {
		super.takeDepSnapshot(deps);
		// Every stored surface is listed, including repeats and the per-face entries.
		deps.add(DLink.STRONG, LWArray.toArray(d_surfaces, Surface.class));
	}

	@Override
	public Task taskReplaceDep(IPyroObject old, IPyroObject repl) {
		// Only surface replacements are handled here.
		if (!(old instanceof Surface))
			return super.taskReplaceDep(old, repl);
		return new AUndoableTask() {
			private int[] d_ixes;

			@Override
			public void run() {
				// The slots are found once, on the first run, so undo and redo touch the same
				// slots. Recomputing them would break undo: replacing A with B in [A, B, A] gives
				// [B, B, B], undo restores slots 0 and 2 to [A, B, A], and slot 1 keeps its B.
				if (d_ixes == null) {
					List<Integer> ixes = new ArrayList<>();
					Surface[] surfaces = getSurfaces();
					for (int i = 0; i < surfaces.length; i++)
						if (surfaces[i] == old)
							ixes.add(i);
					d_ixes = theUtil.toIntArray(ixes);
				}
				set((Surface) repl);
			}

			@Override
			public void undo() {
				set((Surface) old);
			}

			private void set(Surface surface) {
				// The copy is edited and stored back through setSurfaces, which calls changedEvt.
				Surface[] surfaces = getSurfaces();
				for (int i : d_ixes)
					surfaces[i] = surface;
				setSurfaces(surfaces);
			}
		};
	}
}
