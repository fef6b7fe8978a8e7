package eltabex.legacy_2012_1.domain.devices;

import javax.swing.Icon;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import eltabex.legacy_2012_1.PyroMod;
import eltabex.legacy_2012_1.domain.NamedPyroObject;
import eltabex.legacy_2012_1.domain.geom.TexOrigin;
import eltabex.legacy_2012_1.thunderheadeng.geometry.AABox;
import eltabex.legacy_2012_1.thunderheadeng.geometry.objs.IGeom;
import eltabex.legacy_2012_1.thunderheadeng.geometry.search.ITest;
import eltabex.legacy_2012_1.thunderheadeng.scene3d.picking.IBoxCollector;
import eltabex.legacy_2012_1.thunderheadeng.scene3d.picking.IIsectCollector;
import eltabex.legacy_2012_1.thunderheadeng.scene3d.picking.IIsectFilter;

import thunderheadeng.geometry.ConvexHull;

/**
 * A generic <code>IDevice</code> implementation.  A device expects to
 * be located somewhere (eg. control points).
 */
public abstract class ADevice extends NamedPyroObject implements IDevice {
    /**
     * Changing this value makes previously serialized devices unreadable by Java serialization.
     */
    static final long serialVersionUID = 1;

    /**
     * Devices start out visible.
     */
    private boolean d_visible = true;

    public ADevice(String name) {
        super(name);
    }

    /**
     * {@inheritDoc}
     * This base implementation simply returns <code>null</code>.
     */
    @Override
    public Icon getIcon() {
        return null;
    }

    /**
     * Return the origin which should be used to define the texture of
     * this object.
     * <p>This base implementation simply returns
     * <code>TexOrigin.DEF_WORLD</code>.
     */
    public TexOrigin getTextureOrigin() {
        return TexOrigin.DEF_WORLD;
    }

    // ///////////////////////////////////////////////////////////////////////////
    // IDevice
    // ///////////////////////////////////////////////////////////////////////////

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isVisible() {
        return d_visible;
    }

    /**
     * {@inheritDoc}
     * Fires a visibility-changed event.
     * @param visible <code>true</code> if the object should be
     * visible, <code>false</code> otherwise.
     */
    @Override
    public void setVisible(boolean visible) {
        // The field is set before the event fires, so listeners that read isVisible() see the new
        // value. The event fires even when the value is unchanged.
        d_visible = visible;
        changedEvt(PyroMod.EVT_VISIBILITY_CHANGED);
    }
    
    /**
     * {@inheritDoc}
     * This base implementation returns the bounding box of this
     * object's geometry.
     */
    @Override
    public AABox getBounds() {
        // getGeom() must not return null here. A fresh AABox is passed on every call, so no box is
        // shared between callers.
        IGeom geom = getGeom();
        return geom.getBoundingBox(new AABox());
    }
    
    // //////////////////////////////////////////////////////////////////////////
    // Scene3D IPickable
    // //////////////////////////////////////////////////////////////////////////
    
    /**
     * {@inheritDoc}
     * This base implementation will call <code>collector.add()</code> if
     * <code>filter.acceptPickObject()</code> returns true.
     */
    @Override
    public void getAll(IBoxCollector collector, IIsectFilter filter) {
        // Only the filter decides here; the geometry is never consulted.
        if(filter.acceptPickObject(this)) {
            collector.add(this);
        }
    }
    
    /**
     * {@inheritDoc}
     * This base implementation will call <code>collector.add()</code> if
     * <code>filter.acceptPickObject()</code> returns true and if this
     * object's geometry intersects the box described by the supplied hull.
     */
    @Override
    public void pickBox(IBoxCollector collector, IIsectFilter filter, ConvexHull hull) {
        // The filter runs before getGeom(), so a rejected device never builds its geometry.
        if(!filter.acceptPickObject(this)) {
            return;
        }
        IGeom geom = getGeom();
        if(geom.intersectsBox(this, filter, hull)) {
            collector.add(this);
        }
    }
    
    /**
     * {@inheritDoc}
     * This base implementation forwards the call on to this object's
     * geometry if <code>filter.acceptPickObject()</code> returns true.
     */
    @Override
    public void pickPoints(IIsectCollector collector, IIsectFilter filter, Point3d start, Point3d end, Vector3d vec, ITest<AABox> test) {
        if(!filter.acceptPickObject(this)) {
            return;
        }
        IGeom geom = getGeom();
        // This device is passed as the owner, so hits recorded by the geometry refer back to the
        // device.
        geom.pickPoints(collector, filter, this, start, end, vec, test);
    }
}
