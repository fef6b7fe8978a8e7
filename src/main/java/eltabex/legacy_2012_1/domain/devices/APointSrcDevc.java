/*
 * A point source device that keeps its position as a FreePointLoc and builds its geometry from it
 * on demand, by wrapping a single shared origin point in a FreePointGeom whose transform comes
 * from that location. Edits go the other way: setGeom reads an edited geometry back into the
 * location, and setLocation fires a change event. Subclasses supply the render properties through
 * getPrimProps.
 */
package eltabex.legacy_2012_1.domain.devices;

import javax.vecmath.Point3d;

import eltabex.legacy_2012_1.domain.geom.FreePointLoc;
import eltabex.legacy_2012_1.geom.Geometry;
import eltabex.legacy_2012_1.thunderheadeng.geometry.objs.IGeom;
import eltabex.legacy_2012_1.thunderheadeng.geometry.objs.Point;
import eltabex.legacy_2012_1.thunderheadeng.scene3d.geom.DisplayGeom;
import eltabex.legacy_2012_1.thunderheadeng.scene3d.geom.IDisplayProps;
import eltabex.legacy_2012_1.thunderheadeng.scene3d.geom.IPrimProps;

/**
 *
 * A base implementation of a point source device.
 */
public abstract class APointSrcDevc extends ASourceDevice implements IFreePointDevice {
    static final long serialVersionUID = 1;
    
    /**
     * The only per-instance geometric state, read by getGeom on each call; the constructor stores
     * it unchecked, and equals dereferences it.
     */
    private FreePointLoc d_location;
    
    /**
     * A point at the origin shared by every instance; the location's transform places it, so the
     * shared object itself is never changed.
     */
    private static final IGeom s_baseGeom = new Point(new Point3d(0.0,0.0,0.0));
    
    public APointSrcDevc(String name, FreePointLoc loc) {
        super(name);
        d_location = loc;
    }
    
    // //////////////////////////////////////////////////////////////////////////
    // Object
    // //////////////////////////////////////////////////////////////////////////
    
    /**
     * {@inheritDoc}
     * Objects are equal when they are equal as source devices and their
     * {@link #getLocation()}s are equal.
     */
    @Override
    public boolean equals(Object o) {
        // The instanceof test comes first so the later cast cannot fail; the locations are
        // compared only after the superclass check passes.
        return o instanceof APointSrcDevc &&
               super.equals(o) &&
               d_location.equals(((APointSrcDevc) o).d_location);
    }
    
    // //////////////////////////////////////////////////////////////////////////
    // IFreePointDevice
    // //////////////////////////////////////////////////////////////////////////

	@Override
	public FreePointLoc getLocation() {
		return d_location;
	}

	@Override
	public void setLocation(FreePointLoc location) {
		d_location = location;
		// Fires the no-argument change event, unlike setVisible, which passes a visibility event.
		changedEvt();
	}
    
    // //////////////////////////////////////////////////////////////////////////
    // ADevice
    // //////////////////////////////////////////////////////////////////////////
    
    /**
     * Get the <code>IPrimProps</code> which describe how to render
     * this device.
     * @return the properties which describe how to render this device.
     */
    protected abstract IPrimProps getPrimProps();
    
    @Override
    public DisplayGeom getDisplayGeom(IDisplayProps props) {
        // The display props are ignored; the result pairs a fresh geometry with the subclass's
        // primitive properties.
        return new DisplayGeom(getGeom(), getPrimProps());
    }

    @Override
    public IGeom getGeom() {
        // Built anew on each call, so a returned geometry keeps the location it was made from and
        // does not follow later setLocation calls.
        return new FreePointGeom(d_location, s_baseGeom);
    }

    @Override
    public void setGeom(IGeom geom, boolean finalResult) {
        // Finalizing comes before the type check. A FreePointGeom hands over its location
        // directly; a bare Point is passed to d_location.setLoc and the result is stored; any
        // other geometry leaves the location unchanged and fires no event.
        geom = Geometry.finalize(geom, finalResult);
        if(geom instanceof FreePointGeom) {
        	setLocation(((FreePointGeom) geom).loc);
        } else if(geom instanceof Point) {
        	setLocation(d_location.setLoc(((Point) geom).loc));
        }
    }
}
