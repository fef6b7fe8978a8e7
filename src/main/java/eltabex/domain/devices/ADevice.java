/*
 * Base class for named devices that holds a visibility flag and answers picking queries by
 * delegating to the device's geometry. Subclasses supply getGeom and the two-argument setGeom.
 * Bounds, box picking and ray picking all derive from that geometry, and each pick first asks the
 * filter whether this device may be picked at all.
 */
package eltabex.domain.devices;

import javax.swing.Icon;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import eltabex.PyroMod;
import eltabex.domain.NamedPyroObject;
import eltabex.domain.geom.TexOrigin;

import thunderheadeng.geometry.AABox;
import thunderheadeng.geometry.ConvexHull;
import thunderheadeng.geometry.objs.IGeom;
import thunderheadeng.geometry.search.ITest;
import thunderheadeng.scene3d.picking.IBoxCollector;
import thunderheadeng.scene3d.picking.IIsectCollector;
import thunderheadeng.scene3d.picking.IIsectFilter;

public abstract class ADevice extends NamedPyroObject implements IDevice
{
	public ADevice(String name) {
		super(name);
	}

	static final long serialVersionUID = 0x1;

	private boolean d_visible = true;

	@Override
	public void setGeom(IGeom g)
	{
		// The single-argument form always passes false for implicitFlush.
		setGeom(g, false);
	}
	public Icon[] getIcons() {
		// Returns two slots, both empty; subclasses can override this to supply icons.
		return new Icon[]{null, null};
	}
	public TexOrigin getTextureOrigin() {
		return TexOrigin.DEF_WORLD;
	}



	public boolean isVisible() {
		return d_visible;
	}
	public void setVisible(boolean visible)
	{
		d_visible = visible;
		// The event fires after the flag is stored, so listeners read the new value.
		this.changedEvt(PyroMod.EVT_VISIBILITY_CHANGED);
	}



	public AABox getBounds()
	{
		// A fresh box is passed on each call, so the result is not shared between callers.
		return getGeom().getBoundingBox(new AABox());
	}

	public void getAll(IBoxCollector collector, IIsectFilter filter)
	{
		if (filter.acceptPickObject(this))
			collector.add(this);
	}

	public void pickBox(IBoxCollector collector, IIsectFilter filter, ConvexHull hull)
	{
		if (!filter.acceptPickObject(this))
			return;
		if (getGeom().intersectsBox(this, filter, hull))
			collector.add(this);
	}

	public void pickPoints(IIsectCollector collector, IIsectFilter filter, Point3d org, Point3d dst, Vector3d rayDir, ITest<AABox> midTest)
	{
		if (!filter.acceptPickObject(this))
			return;
		getGeom().pickPoints(collector, filter, this, org, dst, rayDir, midTest);
	}

}
