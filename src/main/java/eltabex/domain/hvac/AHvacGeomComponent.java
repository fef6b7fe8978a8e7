package eltabex.domain.hvac;

import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import eltabex.PyroMod;
import eltabex.domain.IPyroGeomSrc;

import thunderheadeng.geometry.AABox;
import thunderheadeng.geometry.ConvexHull;
import thunderheadeng.geometry.objs.IGeom;
import thunderheadeng.geometry.search.ITest;
import thunderheadeng.scene3d.picking.IBoxCollector;
import thunderheadeng.scene3d.picking.IIsectCollector;
import thunderheadeng.scene3d.picking.IIsectFilter;

/**
 * Base for EltaBex components that have a {@link thunderheadeng.geometry.objs.IGeom} associated with them.
 *
 */
public abstract class AHvacGeomComponent extends HvacComponent implements IPyroGeomSrc {
    static final long serialVersionUID = 1L;

    private boolean	d_visible = true;

    /**
     * Create a <tt>AHvacGeomComponent</tt> with given name.
     * 
     * @param name  String containing name of object.
     */
    public AHvacGeomComponent(String name) {
        super(name);
    }

    /**
     * Return <code>true</code> if object visible.
     *
     * @return <code>true</code> if object visible
     */
    @Override
    public boolean isVisible() { return d_visible; }

    /**
     * Set object visibility.
     *
     * @param visible	boolean defining whether object should be visible.
     */
    @Override
    public void setVisible(boolean visible) {
        // Returning early when unchanged keeps EVT_VISIBILITY_CHANGED from firing on no-op calls.
        if (visible == d_visible)
            return;
        d_visible = visible;
        changedEvt(PyroMod.EVT_VISIBILITY_CHANGED);
    }

    /**
     * Return bounds of object geometry.
     *
     * @return bounds of object geometry
     */
    @Override
    public AABox getBounds() {
        // A new box is filled on each call, so callers may keep or modify the result.
        return getGeom().getBoundingBox(new AABox());
    }

    /**
     * Find points where specified ray intersects object geometry, putting these intersection info into the given
     * collector. 
     * 
     * @param expand	IIsectCollector object.
     * @param filter	IIsectFilter object.
     * @param rayOrigin	Point3d object containing origin of ray.
     * @param ptEnd	Point3d object containing end of ray.
     * @param rayDir	Vector3d object containing direction of ray.
     */
    @Override
    public void pickPoints(IIsectCollector expand, IIsectFilter filter, Point3d rayOrigin, Point3d ptEnd, Vector3d rayDir,
                           ITest<AABox> prefilter2)
    {
        // The filter is consulted first. Rejected objects never reach the geometry ray test.
        if (filter.acceptPickObject(this)) {
            getGeom().pickPoints(expand, filter, this, rayOrigin, ptEnd, rayDir, prefilter2);
        }
    }

    @Override
    public void pickBox(IBoxCollector boxCollector, IIsectFilter filter, ConvexHull hull) {
        // Short-circuit order matters: the hull intersection test runs only when the filter
        // accepts this object.
        if (filter.acceptPickObject(this) && getGeom().intersectsBox(this, filter, hull)) {
            boxCollector.add(this);
        }
    }

    /**
     * Adds the object whenever the filter accepts it, without any geometry or hull test.
     */
    public void getAll(IBoxCollector boxCollector, IIsectFilter filter) {
        if (filter.acceptPickObject(this)) {
            boxCollector.add(this);
        }
    }

    @Override
    public void setGeom(IGeom geom) {
        setGeom(geom, false);
    }
}
