/*
 * Connects domain events to the manipulation manager and mirrors the manager's handles into the
 * display and picking systems. update() picks a single selected, manipulable geometry source as
 * the manager's source and pushes later changes of that source back to the manager. manipChanged()
 * reacts to the manager: it rebuilds handle displays and the picking searcher, moves the selection
 * highlight between handles, and on a committed end runs a replace task that stores the new
 * geometry. d_handleSearcher holds the searcher currently registered with the geometry locator,
 * and it is swapped out whenever the handles change.
 */
package eltabex.mv.manip;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;

import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import eltabex.Intl;
import eltabex.PyroMod;
import eltabex.domain.IPyroGeomSrc;
import eltabex.domain.tasks.AReplaceRefTask;
import eltabex.geom.Geometry;
import eltabex.mv.ModelView;
import eltabex.mv.displays.DisplayFilter;
import eltabex.mv.displays.HandleDispMgr;

import thunderheadeng.geometry.AABox;
import thunderheadeng.geometry.ConvexHull;
import thunderheadeng.geometry.IMutableGeomSrc;
import thunderheadeng.geometry.manip.IHandle;
import thunderheadeng.geometry.objs.IGeom;
import thunderheadeng.geometry.search.ITest;
import thunderheadeng.scene3d.geom.DisplayGeom;
import thunderheadeng.scene3d.geom.IDisplayProps;
import thunderheadeng.scene3d.geom.IDisplayableGeomSrc;
import thunderheadeng.scene3d.manip.IManipListener;
import thunderheadeng.scene3d.manip.ManipEvent;
import thunderheadeng.scene3d.manip.ManipMgr;
import thunderheadeng.scene3d.nativebuffered.ModelScene;
import thunderheadeng.scene3d.picking.IBoxCollector;
import thunderheadeng.scene3d.picking.IIsectCollector;
import thunderheadeng.scene3d.picking.IIsectFilter;
import thunderheadeng.scene3d.picking.IPickable;
import thunderheadeng.util.Events;
import thunderheadeng.util.IEventObserver;
import thunderheadeng.util.IEventRecord;

public class ManipHook implements IManipListener, IEventObserver {
    private final PyroMod d_domain;
    private final ModelView d_mv;
    private final ManipMgr d_manipMgr;
    private final HandleDispMgr d_dispMgr;
    /**
     * Null when no handles are shown; otherwise the one searcher registered with the geometry
     * locator for the current handle set.
     */
    private HandleSearcher d_handleSearcher;

    public ManipHook(PyroMod domain, ModelView mv, ManipMgr manipMgr, ModelScene scene, DisplayFilter dispFilter) {
        d_domain = domain;
        d_mv = mv;
        d_manipMgr = manipMgr;
        d_dispMgr = new HandleDispMgr(d_domain, scene, dispFilter);
        d_handleSearcher = null;

        // Subscribes to both domain events and manager events; nothing in this class unsubscribes.
        d_domain.getEvents().addObserver(this);
        d_manipMgr.addListener(this);
    }

    public void update(Events events) {
        IEventRecord modEvents = events.getEvents(PyroMod.class);
        IEventRecord geomSrcEvents = events.getEvents(IPyroGeomSrc.class);

        // The source is re-chosen only on a model change, added or removed geometry sources, or a
        // selection change; other events go straight to the refresh check below.
        if(modEvents.containsChange(PyroMod.EVT_MODEL_CHANGED) ||
           geomSrcEvents.hasAddedObjs() ||
           geomSrcEvents.hasRemovedObjs() ||
           geomSrcEvents.containsChange(PyroMod.EVT_SEL)) {
            IMutableGeomSrc manipObj = null;

            Set sel = d_domain.getSelectionModel().getSelected(IMutableGeomSrc.class);
            // Only an exact single selection qualifies; with zero or several selected, or one
            // ManipMgr rejects, manipObj stays null and setSource(null) clears the manipulation.
            if(sel.size() == 1) {
                IMutableGeomSrc obj = (IMutableGeomSrc)sel.iterator().next();
                if(ManipMgr.canManipulate(obj)) {
                    manipObj = obj;
                }
            }

            d_manipMgr.setSource(manipObj);
        }

        if(d_manipMgr.getCurrentManipObj() != null) {
            IMutableGeomSrc obj = d_manipMgr.getCurrentManipObj();
            // Events are looked up by the source's runtime class, so a change recorded for that
            // object is passed to the manager through updateSource.
            IEventRecord manipEvents = events.getEvents(obj.getClass());
            if(manipEvents.isChanged(obj)) {
                d_manipMgr.updateSource(obj);
            }
        }
    }

    public void manipChanged(ManipEvent evt) {
        switch(evt.getType()) {
            case MANIP_STARTED:
                begin();
                break;
            case HANDLES_MODIFIED:
                updateHandles();
                break;
            case ACTIVE_HANDLE_CHANGED:
                updateActiveHandle(evt.getOldHandle());
                break;
            case MANIP_ENDED:
                end();
                if(evt.isCommitted()) {
                    // end() runs before the commit, and the object is read from the manager at
                    // this point.
                    commit(d_manipMgr.getCurrentManipObj(), evt.getNewGeom());
                }
                break;
            default:
                break;
        }
    }

    protected void updateHandles() {
        // The old searcher's displays and locator entry are removed first so stale handles are
        // neither drawn nor pickable next to the new set.
        if(d_handleSearcher != null) {
            d_dispMgr.removeDisplays(d_handleSearcher.d_handles);
            d_domain.getGeomLocator().remove(d_handleSearcher);
            d_handleSearcher = null;
        }

        Collection handles = d_manipMgr.getCurrentHandles();
        if(!handles.isEmpty()) {
            d_handleSearcher = new HandleSearcher(handles);
            d_domain.getGeomLocator().add(d_handleSearcher);

            d_dispMgr.addDisplays(handles);
            // A null old handle means nothing is un-highlighted; only the manager's selected
            // handle, if any, is highlighted.
            updateActiveHandle(null);
        }
    }

    protected void updateActiveHandle(IHandle oldh) {
        IHandle newh = d_manipMgr.getSelectedHandle();

        if(oldh != null) {
            d_dispMgr.updateSelected(oldh, false);
        }

        if(newh != null) {
            d_dispMgr.updateSelected(newh, true);
        }
    }

    /**
     * Empty hooks for subclasses, called on MANIP_STARTED and MANIP_ENDED.
     */
    protected void begin() {
    }

    protected void end() {
    }

    protected void commit(final IMutableGeomSrc src, IGeom geom) {
        // The task holds the source's current geometry and the finalized new one, and applies
        // either through the set override, which writes straight to src.
        geom = Geometry.finalize(geom, true);

        AReplaceRefTask task = new AReplaceRefTask<IGeom>(src.getGeom(), geom) {
            protected void set(IGeom geom) { src.setGeom(geom); }
        };

        d_domain.getTaskManager().exec(task, Intl.intl("Edit Object"), 1);
    }

    /**
     * Makes handles pickable through the geometry locator without drawing anything: display
     * geometry is empty and setVisible is ignored, since HandleDispMgr draws the handles.
     */
    protected static class HandleSearcher implements IDisplayableGeomSrc, IPickable {
        private final List<IHandle> d_handles;
        private final AABox d_bounds;

        public HandleSearcher(Collection<? extends IHandle> handles) {
            // The handles are copied into a new list, and each handle's geometry writes its bounds
            // into the single d_bounds box.
            d_handles = new ArrayList<IHandle>(handles);
            d_bounds = new AABox();
            for(IHandle h : d_handles)
                h.getGeom().getBoundingBox(d_bounds);
        }

        public AABox getBounds() { return d_bounds; }

        public DisplayGeom getDisplayGeom(IDisplayProps props) { return DisplayGeom.EMPTY; }

        public boolean isVisible() { return true; }

        public void setVisible(boolean flag) { }

        public void pickPoints(IIsectCollector collector, IIsectFilter filter, Point3d p1, Point3d p2, Vector3d dir, ITest<AABox> finder) {
            // If the filter refuses the handle type, nothing is tested; otherwise each accepted
            // handle's geometry runs its own ray test and reports the handle as the picked object.
            if(!filter.acceptPickObjType(IHandle.class)) return;

            for(IHandle h : d_handles) {
                if(filter.acceptPickObject(h))
                    h.getGeom().pickPoints(collector, filter, h, p1, p2, dir, finder);
            }
        }

        public void pickBox(IBoxCollector collector, IIsectFilter filter, ConvexHull hull) {
            if(!filter.acceptPickObjType(IHandle.class)) return;

            for(IHandle h : d_handles) {
                // A handle is added only if the filter accepts it and its geometry intersects the
                // hull.
                if(filter.acceptPickObject(h) &&
                   h.getGeom().intersectsBox(h, filter, hull))
                    collector.add(h);
            }
        }

        public void getAll(IBoxCollector collector, IIsectFilter filter) {
            if(!filter.acceptPickObjType(IHandle.class)) return;

            // Unlike the box pick, no geometry test is made; every handle the filter accepts is
            // collected.
            for(IHandle h : d_handles) {
                if(filter.acceptPickObject(h))
                    collector.add(h);
            }
        }
    }
}
