package eltabex.domain;

import java.awt.Color;
import java.util.Arrays;

import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import eltabex.PyroMod;
import eltabex.geom.Geometry;
import eltabex.unitsystem.SIUS;
import eltabex.unitsystem.UnitSystem;

import thunderheadeng.geometry.AABox;
import thunderheadeng.geometry.ConvexHull;
import thunderheadeng.geometry.objs.AABoxGeom;
import thunderheadeng.geometry.objs.IGeom;
import thunderheadeng.geometry.search.ITest;
import thunderheadeng.scene3d.geom.DisplayGeom;
import thunderheadeng.scene3d.geom.IDisplayProps;
import thunderheadeng.scene3d.geom.IPrimProps;
import thunderheadeng.scene3d.picking.IBoxCollector;
import thunderheadeng.scene3d.picking.IIsectCollector;
import thunderheadeng.scene3d.picking.IIsectFilter;
import thunderheadeng.units.UnitDouble;
import thunderheadeng.units.UnitPoint3D;
import thunderheadeng.util.theUtil;

/**
 * A computational mesh (FDS MESH): a box divided into cells along each axis. The divisions are the cell widths, so
 * a mesh may be non-uniform (FDS TRNX, TRNY, TRNZ).
 */
public class Grid extends NamedPyroObject implements IPyroGeomSrc {
	static final long serialVersionUID = 1L;

	private UnitPoint3D d_min, d_max;
	/** Cell widths along x, y and z. */
	private UnitDouble[][] d_divs;
	private Color d_color;
	private String d_fyi;
	private boolean d_syncTimeStep = true;
	private boolean d_evacuation, d_evacHumans;
	private UnitDouble d_evacZOffset;
	private boolean d_visible = true;

	/** A uniform mesh with the given numbers of cells. */
	public Grid(String name, UnitPoint3D min, UnitPoint3D max, int nx, int ny, int nz) {
		this(name, min, max, makeUniformDivisions(nx, min.xu(), max.xu()), makeUniformDivisions(ny, min.yu(), max.yu()),
				makeUniformDivisions(nz, min.zu(), max.zu()));
	}

	/** A mesh with the given cell widths; along each axis they add up to the mesh size. */
	public Grid(String name, UnitPoint3D min, UnitPoint3D max, UnitDouble[] xDivs, UnitDouble[] yDivs,
			UnitDouble[] zDivs) {
		super(name);
		d_min = min;
		d_max = max;
		d_divs = new UnitDouble[][] { xDivs.clone(), yDivs.clone(), zDivs.clone() };
	}

	/** @return n equal cell widths from min to max. */
	public static UnitDouble[] makeUniformDivisions(int n, UnitDouble min, UnitDouble max) {
		UnitDouble[] divs = new UnitDouble[n];
		Arrays.fill(divs, new UnitDouble((max.getValue(min.getUnit()) - min.getValueNoUnit()) / n, min.getUnit()));
		return divs;
	}

	public UnitPoint3D getMinPoint() {
		return d_min;
	}

	public UnitPoint3D getMaxPoint() {
		return d_max;
	}

	public UnitDouble[] getXDivisions() {
		return d_divs[0].clone();
	}

	public UnitDouble[] getYDivisions() {
		return d_divs[1].clone();
	}

	public UnitDouble[] getZDivisions() {
		return d_divs[2].clone();
	}

	/** @return the positions of the cell faces along x, from the low side to the high side of the mesh. */
	public UnitDouble[] getXLinePositions() {
		return linePositions(d_min.xu(), d_divs[0]);
	}

	public UnitDouble[] getYLinePositions() {
		return linePositions(d_min.yu(), d_divs[1]);
	}

	public UnitDouble[] getZLinePositions() {
		return linePositions(d_min.zu(), d_divs[2]);
	}

	private static UnitDouble[] linePositions(UnitDouble start, UnitDouble[] divs) {
		UnitDouble[] pos = new UnitDouble[divs.length + 1];
		pos[0] = start;
		for (int i = 0; i < divs.length; i++)
			pos[i + 1] = pos[i].add(divs[i]);
		return pos;
	}

	/** Sets the cell widths along each axis; along each axis they add up to the mesh size. */
	public void setDivisions(UnitDouble[] xDivs, UnitDouble[] yDivs, UnitDouble[] zDivs) {
		d_divs = new UnitDouble[][] { xDivs.clone(), yDivs.clone(), zDivs.clone() };
		changedEvt();
	}

	public UnitDouble getVolume() {
		Vector3d size = new Vector3d(d_max.getValue(Geometry.LU));
		size.sub(d_min.getValue(Geometry.LU));
		return new UnitDouble(Math.abs(size.x * size.y * size.z), SIUS.unit(UnitSystem.VOLUME));
	}

	public Color getColor() {
		return d_color;
	}

	public void setColor(Color color) {
		if (theUtil.equal(color, d_color))
			return;
		d_color = color;
		changedEvt();
	}

	/** @return the free comment kept with the mesh (FDS FYI), or null. */
	public String getFYI() {
		return d_fyi;
	}

	public void setFYI(String fyi) {
		if (theUtil.equal(fyi, d_fyi))
			return;
		d_fyi = fyi;
		changedEvt();
	}

	/** @return true if the mesh advances with the time step of the other meshes (FDS SYNCHRONIZE). */
	public boolean getSyncTimeStep() {
		return d_syncTimeStep;
	}

	public void setSyncTimeStep(boolean sync) {
		if (sync == d_syncTimeStep)
			return;
		d_syncTimeStep = sync;
		changedEvt();
	}

	/** @return true if this is an evacuation mesh (FDS EVACUATION). */
	public boolean getEvacuation() {
		return d_evacuation;
	}

	public void setEvacuation(Boolean evacuation) {
		if (evacuation == d_evacuation)
			return;
		d_evacuation = evacuation;
		changedEvt();
	}

	/** @return true if people are placed in this evacuation mesh (FDS EVAC_HUMANS). */
	public boolean getEvacHumans() {
		return d_evacHumans;
	}

	public void setEvacHumans(Boolean evacHumans) {
		if (evacHumans == d_evacHumans)
			return;
		d_evacHumans = evacHumans;
		changedEvt();
	}

	/** @return the height of the evacuation plane above the mesh bottom (FDS EVAC_Z_OFFSET), or null. */
	public UnitDouble getEvacZOffset() {
		return d_evacZOffset;
	}

	public void setEvacZOffset(UnitDouble offset) {
		if (theUtil.equal(offset, d_evacZOffset))
			return;
		d_evacZOffset = offset;
		changedEvt();
	}

	@Override
	public IGeom getGeom() {
		return new AABoxGeom(d_min.getValue(Geometry.LU), d_max.getValue(Geometry.LU), 0);
	}

	@Override
	public void setGeom(IGeom geom) {
		setGeom(geom, false);
	}

	/**
	 * Moves and resizes the mesh to the bounds of geom; the cell widths along each axis are scaled with the mesh.
	 */
	@Override
	public void setGeom(IGeom geom, boolean optimize) {
		AABox box = geom.getBoundingBox(new AABox());
		Point3d oldMin = d_min.getValue(Geometry.LU), oldMax = d_max.getValue(Geometry.LU);
		Point3d min = box.getMin(), max = box.getMax();
		if (min.equals(oldMin) && max.equals(oldMax))
			return;
		double[] scale = { (max.x - min.x) / (oldMax.x - oldMin.x), (max.y - min.y) / (oldMax.y - oldMin.y),
				(max.z - min.z) / (oldMax.z - oldMin.z) };
		for (int a = 0; a < 3; a++) {
			UnitDouble[] divs = d_divs[a].clone();
			for (int i = 0; i < divs.length; i++)
				divs[i] = divs[i].scale(scale[a]);
			d_divs[a] = divs;
		}
		d_min = new UnitPoint3D(min, Geometry.LU);
		d_max = new UnitPoint3D(max, Geometry.LU);
		changedEvt();
	}

	@Override
	public AABox getBounds() {
		return new AABox(d_min.getValue(Geometry.LU), d_max.getValue(Geometry.LU));
	}

	@Override
	public DisplayGeom getDisplayGeom(IDisplayProps props) {
		return new DisplayGeom(getGeom(), new IPrimProps.Face(d_color, null, 0));
	}

	@Override
	public boolean isVisible() {
		return d_visible;
	}

	@Override
	public void setVisible(boolean visible) {
		if (visible == d_visible)
			return;
		d_visible = visible;
		changedEvt(PyroMod.EVT_VISIBILITY_CHANGED);
	}

	@Override
	public void pickPoints(IIsectCollector collector, IIsectFilter filter, Point3d start, Point3d end, Vector3d dir,
			ITest<AABox> test) {
		if (filter.acceptPickObject(this))
			getGeom().pickPoints(collector, filter, this, start, end, dir, test);
	}

	@Override
	public void pickBox(IBoxCollector collector, IIsectFilter filter, ConvexHull hull) {
		if (filter.acceptPickObject(this) && getGeom().intersectsBox(this, filter, hull))
			collector.add(this);
	}

	@Override
	public void getAll(IBoxCollector collector, IIsectFilter filter) {
		if (filter.acceptPickObject(this))
			collector.add(this);
	}

	@Override
	public boolean equals(Object o) {
		if (!super.equals(o))
			return false;
		Grid g = (Grid) o;
		return d_min.equals(g.d_min) && d_max.equals(g.d_max) && Arrays.deepEquals(d_divs, g.d_divs)
				&& theUtil.equal(d_color, g.d_color) && d_evacuation == g.d_evacuation && d_evacHumans == g.d_evacHumans
				&& theUtil.equal(d_evacZOffset, g.d_evacZOffset) && d_syncTimeStep == g.d_syncTimeStep;
	}

	@Override
	public Object clone() {
		Grid clone = (Grid) super.clone();
		clone.d_divs = new UnitDouble[][] { d_divs[0].clone(), d_divs[1].clone(), d_divs[2].clone() };
		return clone;
	}
}
