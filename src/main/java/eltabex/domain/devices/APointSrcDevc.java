/*
 * Source device placed at a single free point. Its geometry is rebuilt on each request by wrapping
 * a shared origin point in the transform of the current location. Setting geometry runs it through
 * Geometry.finalize and stores the location back, so moves made on the geometry become location
 * changes.
 */
package eltabex.domain.devices;

import javax.vecmath.Point3d;

import eltabex.domain.geom.FreePointLoc;
import eltabex.geom.Geometry;

import thunderheadeng.geometry.objs.IGeom;
import thunderheadeng.geometry.objs.Point;
import thunderheadeng.scene3d.geom.DisplayGeom;
import thunderheadeng.scene3d.geom.IDisplayProps;
import thunderheadeng.scene3d.geom.IPrimProps;

public abstract class APointSrcDevc extends ASourceDevice implements IFreePointDevice {
	static final long serialVersionUID = 0x1;

	@Override
	public boolean equals(Object o)
	{
		// Location is part of equality, so two otherwise equal devices at different points are not
		// equal.
		return (o instanceof APointSrcDevc) &&
				super.equals(o) &&
				d_location.equals(((APointSrcDevc)o).d_location);
	}

	private FreePointLoc d_location;

	public APointSrcDevc(String name, FreePointLoc loc) {
		super(name);
		d_location = loc;
	}

	public FreePointLoc getLocation() {
		return d_location;
	}

	public void setLocation(FreePointLoc loc)
	{
		d_location = loc;
		this.changedEvt();
	}


	protected abstract IPrimProps getPrimProps();

	@Override
	public DisplayGeom getDisplayGeom(IDisplayProps disProps)
	{
		return new DisplayGeom(getGeom(), getPrimProps());
	}


	/**
	 * Origin point shared by every instance; the location's transform moves it into place.
	 */
	private static final IGeom s_baseGeom = new Point(new Point3d(0, 0, 0));

	public IGeom getGeom()
	{
		return new FreePointGeom(d_location, s_baseGeom);
	}

	public void setGeom(IGeom geom, boolean implicitFlush)
	{
		geom = Geometry.finalize(geom, implicitFlush);
		// A FreePointGeom supplies a whole location, while a bare Point only gives a position,
		// which is applied to the current location through setLoc. Any other geometry type leaves
		// the location unchanged.
		if (geom instanceof FreePointGeom)
			setLocation(((FreePointGeom)geom).loc);
		else if (geom instanceof Point)
			setLocation(d_location.setLoc(((Point)geom).loc));
	}
}
