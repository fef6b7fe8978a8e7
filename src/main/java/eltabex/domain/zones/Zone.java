/*
 * Zone is a named, displayable axis-aligned box, kept in d_box together with its unit. Geometry,
 * display geometry and bounds are all rebuilt from that box on each call rather than stored.
 * Setters compare against the current value and fire a change event only on a real change, and
 * visibility fires its own visibility event. Picking first asks the filter to accept the zone,
 * then tests the box geometry.
 */
package eltabex.domain.zones;

import java.awt.Color;

import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import eltabex.PyroMod;
import eltabex.domain.IPyroGeomSrc;
import eltabex.domain.NamedPyroObject;
import eltabex.geom.Geometry;

import thunderheadeng.geometry.AABox;
import thunderheadeng.geometry.ConvexHull;
import thunderheadeng.geometry.objs.AABoxGeom;
import thunderheadeng.geometry.objs.BlockGeom;
import thunderheadeng.geometry.objs.IGeom;
import thunderheadeng.geometry.search.ITest;
import thunderheadeng.scene3d.geom.DisplayGeom;
import thunderheadeng.scene3d.geom.IDisplayProps;
import thunderheadeng.scene3d.geom.IPrimProps;
import thunderheadeng.scene3d.picking.IBoxCollector;
import thunderheadeng.scene3d.picking.IIsectCollector;
import thunderheadeng.scene3d.picking.IIsectFilter;
import thunderheadeng.units.UnitAABox;

/**
 * Semi-transparent region (volume) of a scene
 */
public class Zone extends    NamedPyroObject
                  implements IPyroGeomSrc
{
	static final long serialVersionUID = 1l;
	
	private UnitAABox d_box;           ///< Zone extents
	private boolean   d_visible;
	private Color     d_color;  ///< Appearance of zone for display
	
	public static final Color DEF_COLOR = new Color(0.8f, 0.1f, 0.1f, 0.4f);
	
	public Zone(String name, UnitAABox box)
	{
		super(name);
		d_box=box;
		d_visible=true;
		d_color=DEF_COLOR;
	}

	public boolean isOuter() { return false; }

	@Override public boolean equals(Object o) {
		if(o==this)
			{ return true; }
		if(!(o instanceof Zone))
			{ return false; }
		Zone zone=(Zone)o;
		// Visibility is not part of equality, so two zones that differ only in visibility compare
		// equal.
		return
			getName().equals(zone.getName()) &&
			d_box.equals(zone.d_box) &&
			d_color.equals(zone.d_color);
	}
	
	@Override public Object clone() { return (Zone)super.clone(); }

	/**
	 * Grows the caller's box by this zone's extents in metres, leaving the rest of that box's
	 * contents in place.
	 */
	public void getBounds(AABox box)
		{ box.add(d_box.getValue(Geometry.LU)); }

	public UnitAABox getBox() { return d_box; }
	public void setBox(UnitAABox box) {
		// Skipping equal boxes avoids firing change events, and the listener work they cause, when
		// nothing has changed.
		if(!d_box.equals(box)) {
			d_box=box;
			changedEvt();
		}
	}
	
	public Color getColor() { return d_color; }
	/// 'setColor' is not an undoable command
	public void setColor(Color color) {
		if(!d_color.equals(color)) {
			d_color=color;
			changedEvt();
		}
	}

	// IPYROGEOMSRC INTERFACE
	@Override public IGeom getGeom()
		{ return new BlockGeom(d_box.getMin(Geometry.LU), d_box.getMax(Geometry.LU), (short)0); }
	@Override public void setGeom(IGeom geom)
		{ setGeom(geom, false); }
	/**
	 * Only an axis-aligned box geometry changes the extents; any other geometry type leaves d_box
	 * as it is and fires no event.
	 */
	@Override public void setGeom(IGeom geom, boolean optimize) {
		geom=Geometry.finalize(geom, optimize);
		// Convert geometry to zone extents
		if(geom instanceof AABoxGeom) {
			AABoxGeom aabox=(AABoxGeom)geom;
			// The new box takes its min and max from the geometry in metres, so a box set earlier
			// in another unit is replaced by one in metres.
			d_box=new UnitAABox(aabox.min, aabox.max, Geometry.LU);
			changedEvt();
		}
	}
	/**
	 * Drawn as faces tinted with d_color; DEF_COLOR has alpha 0.4, which gives the zone its
	 * semi-transparent look.
	 */
	@Override public DisplayGeom getDisplayGeom(IDisplayProps dprops)
		{ return new DisplayGeom(getGeom(), new IPrimProps.Face(d_color,null,2)); }
	@Override public boolean isVisible() { return d_visible; }
	@Override public void setVisible(boolean visible) {
		if(d_visible!=visible) {
			d_visible=visible;
			changedEvt(PyroMod.EVT_VISIBILITY_CHANGED);
		}
	}

	// IBOUNDED INTERFACE
	@Override public AABox getBounds() {
		// Builds a fresh box geometry and bounding box on every call.
		return getGeom().getBoundingBox(new AABox());
	}
	
	// IBOXPICKABLE INTERFACE
	public void getAll(IBoxCollector collector, IIsectFilter filter)
	{
		if(filter.acceptPickObject(this)) {
			collector.add(this);
		}
	}
	@Override public void pickBox(IBoxCollector collector, IIsectFilter filter,
	                              ConvexHull hull) {
		if(!filter.acceptPickObject(this))
			{ return; }
		if(getGeom().intersectsBox(this, filter, hull))
			{ collector.add(this); }
	}

	// IPOINTPICKABLE INTERFACE
	@Override public void pickPoints(IIsectCollector collector, IIsectFilter filter,
	                                 Point3d start, Point3d end, Vector3d dir, ITest<AABox> test)
	{
		if(!filter.acceptPickObject(this))
			{ return; }
		getGeom().pickPoints(collector, filter, this, start, end, dir, test);
	}

	@Override public String toString() {
		return String.format("Zone[name=\"%s\",bounds(min)=%s,bounds(max)=%s]",
			getName(), d_box.getMin().toString(), d_box.getMax().toString());
	}
}
