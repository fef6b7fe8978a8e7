/*
 * Routes display operations for a mediator's domain objects to four display managers (grid, floor,
 * geometry and label), which the constructor builds around one shared DisplayFilter. Bulk
 * operations (removeAll, addAll, processEvents, updateAll, setTransform) go to every manager in
 * the fixed order given by getDispManagers(), and the ModelView's draw properties are handled
 * before the managers. Per-object operations choose managers by the object's type through
 * getDispManagers(Object), and objects that match no case are ignored. Some per-object methods use
 * every routed manager, while others use only the first one.
 */
package eltabex.mv.displays;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

import javax.vecmath.Matrix4d;

import eltabex.PyroMod;
import eltabex.domain.Grid;
import eltabex.domain.IPyroGeomSrc;
import eltabex.domain.devices.IDevice;
import eltabex.mv.ModelView;

import thunderheadeng.scene3d.nativebuffered.IDisplayable;
import thunderheadeng.scene3d.nativebuffered.ModelScene;
import thunderheadeng.util.Events;

/**
 * Handles the rendering of a mediator's objects by passing display
 * operations on to the grid, floor, geometry and label display managers,
 * which share a single DisplayFilter.
 */

public class DisplayManager implements IPyroDisplayMgr<Object> {
    private final PyroMod d_domain;
    private final ModelView d_mv;
    private final ModelScene d_scene;

    /**
     * Render state used by all render managers.  This is instantiated
     * during initialization.
     */
    public DisplayFilter d_dispFilter;

    public GridDisplayManager d_gridDispMan;
    public FloorDisplayManager d_floorDispMan;
    public GeomDisplayMgr d_geomDispMan;
    public LabelMgr d_labelMan;

    public DisplayManager(PyroMod domain, ModelView mv,
                          ModelScene scene)
    {
        d_domain = domain;
        d_mv = mv;
        d_scene = scene;

        // One filter instance is passed to all four managers, so registering or removing a filter
        // on it notifies each of them.
        d_dispFilter = new DisplayFilter();

        d_gridDispMan = new GridDisplayManager(domain, scene, mv, d_dispFilter);
        d_floorDispMan = new FloorDisplayManager(domain, scene, mv, d_dispFilter);
        d_geomDispMan = new GeomDisplayMgr(domain, mv, scene, d_dispFilter);
        // Unlike the other managers, the label manager also receives the geometry manager.
        d_labelMan = new LabelMgr(domain, scene, d_geomDispMan, d_dispFilter);
    }

    @Override
    public void removeAll() {
        // Materials are removed from the draw properties before the managers clear their displays.
        // addAll does the reverse and adds materials first.
        d_mv.getDrawProps().removeAllMats(d_domain);

        for (IPyroDisplayMgr mgr : getDispManagers())
            mgr.removeAll();
    }

    @Override
    public void addAll() {
        d_mv.getDrawProps().addAllMats(d_domain);

        for (IPyroDisplayMgr mgr : getDispManagers())
            mgr.addAll();
    }

    @Override
    public void processEvents(Events events, EventResult result) {
        // The draw properties see the events before any manager does. The same result object is
        // passed to each manager in turn, so any of them can set its flags.
        d_mv.getDrawProps().update(events);

        for (IPyroDisplayMgr mgr : getDispManagers())
            mgr.processEvents(events, result);
    }

    /**
     * @return All the DisplayMgrs used by this DisplayManager.
     */
    public IPyroDisplayMgr[] getDispManagers() {
        return new IPyroDisplayMgr[] {
                d_gridDispMan, d_floorDispMan, d_geomDispMan, d_labelMan};
    }

    /**
     * The checks are ordered: a Grid goes only to the grid manager even if it matches a later
     * type, and an IDevice gets both the geometry and label managers. No Floor case exists, so
     * per-object calls never reach the floor manager.
     */
    private IPyroDisplayMgr[] getDispManagers(Object o) {
        if (o instanceof Grid)
            return new IPyroDisplayMgr[] {d_gridDispMan};
        if (o instanceof IDevice)
            return new IPyroDisplayMgr[] {d_geomDispMan, d_labelMan};
        if (o instanceof IPyroGeomSrc)
            return new IPyroDisplayMgr[] {d_geomDispMan};
        return new IPyroDisplayMgr[0];
    }

    public void add(Object... objs) {
        add(Arrays.asList(objs));
    }

    /**
     * @param objs The objects
     */
    public void add(Collection<?> objs) {
        for (Object o : objs) {
            // Each object is passed to each manager as its own one-element list, so every manager
            // runs one add per object.
            for (IPyroDisplayMgr mgr : getDispManagers(o))
                mgr.addDisplays(Arrays.asList(o));
        }
    }

    public void remove(Object... objs) {
        remove(Arrays.asList(objs));
    }

    /**
     * @param objs The objects
     */
    public void remove(Collection<?> objs) {
        // For a device this removes the label display before the geometry display, the opposite of
        // the order used by add.
        for (Object o : objs) {
            IPyroDisplayMgr[] mgrs = getDispManagers(o);

            // The managers are processed in reverse order.
            for (int i = mgrs.length - 1; i >= 0; --i)
                mgrs[i].removeDisplays(Arrays.asList(o));
        }
    }

    @Override
    public void removeFromScene(Collection<?> objs) {
        for (Object o : objs) {
            IPyroDisplayMgr[] mgrs = getDispManagers(o);

            // The managers are processed in reverse order.
            for (int i = mgrs.length - 1; i >= 0; --i)
                mgrs[i].removeFromScene(Arrays.asList(o));
        }
    }

    @Override
    public void addToScene(Collection<?> objs) {
        for (Object o : objs) {
            for (IPyroDisplayMgr mgr : getDispManagers(o))
                mgr.addToScene(Arrays.asList(o));
        }
    }

    /**
     * @return The objects associated with this source object
     */
    public Collection<IDisplayable> getDisplayObjs(Object... objs) {
        return getDisplayObjs(Arrays.asList(objs));
    }

    /**
     * @return The objects associated with this source objects
     */
    public Collection<IDisplayable> getDisplayObjs(Collection<?> objs) {
        Collection<IDisplayable> pickSet = new ArrayList<>(objs.size());

        for (Object o : objs) {
            // Objects with no routed manager or no display add nothing. Only the first manager's
            // display is read, so a device contributes its geometry display objects but not its
            // label objects.
            IPyroDisplay display = getDisplay(o);
            if (display != null)
                pickSet.addAll(Arrays.asList(display.getDisplayObjs()));
        }

        return pickSet;
    }

    @Override
    public IPyroDisplay getDisplay(Object o) {
        IPyroDisplayMgr[] mgrs = getDispManagers(o);

        if (mgrs.length > 0)
            return mgrs[0].getDisplay(o);
        return null;
    }

    public void updateDisplays(Object... objs) {
        updateDisplays(Arrays.asList(objs));
    }

    /**
     * Updates all the given objects.
     * @param objs The objects to update
     */
    @Override
    @SuppressWarnings("unchecked")
    public void updateDisplays(Collection<?> objs) {
        for (Object o : objs) {
            IPyroDisplayMgr[] mgrs = getDispManagers(o);
            // Only the first routed manager updates the object. For a device that is the geometry
            // manager, so the label manager is not updated here.
            if (mgrs.length > 0)
                mgrs[0].updateDisplays(Arrays.asList(o));
        }
    }

    @Override
    public ModelScene getScene() {
        return d_scene;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void addDisplays(Collection<? extends Object> objs) {
        for (Object o : objs) {
            IPyroDisplayMgr[] mgrs = getDispManagers(o);
            // Unlike add(Collection), only the first routed manager receives the object, so a
            // device gets a geometry display but no label.
            if (mgrs.length > 0)
                mgrs[0].addDisplays(Arrays.asList(o));
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void removeDisplays(Collection<? extends Object> objs) {
        for (Object o : objs) {
            IPyroDisplayMgr[] mgrs = getDispManagers(o);
            // As in addDisplays, only the first routed manager is used, so a device's label
            // display is left in place. remove(Collection) removes both.
            if (mgrs.length > 0)
                mgrs[0].removeDisplays(Arrays.asList(o));
        }
    }

    @Override
    public void updateAll() {
        for (IPyroDisplayMgr mgr : getDispManagers())
            mgr.updateAll();
    }

    @Override
    public void setTransform(Matrix4d xf) {
        for (IPyroDisplayMgr mgr : getDispManagers())
            mgr.setTransform(xf);
    }
}
