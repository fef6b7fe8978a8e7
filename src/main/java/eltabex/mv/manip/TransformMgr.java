/*
 * Runs an interactive transform of the selected objects as a preview before committing it. begin()
 * snapshots the selection, adds its flattened geometry sources to a separate transform display
 * manager, hides handles, and hides the originals unless in copy mode. modify() records the matrix
 * and applies it to every transform scene. end() clears the preview, restores originals and
 * handles, resets all state, and when committing a non-identity matrix runs a TransformTask.
 */
package eltabex.mv.manip;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import javax.vecmath.Matrix4d;

import eltabex.Intl;
import eltabex.PyroMod;
import eltabex.domain.Hierarchy;
import eltabex.domain.IPyroGeomSrc;
import eltabex.domain.IPyroObject;
import eltabex.domain.tasks.TransformTask;
import eltabex.mv.displays.DisplayManager;
import eltabex.mv.displays.IPyroDisplayMgr;
import eltabex.util.GeomUtil;

import thunderheadeng.geometry.GeomConstants;
import thunderheadeng.geometry.manip.IHandle;
import thunderheadeng.geometry.objs.IDOF;
import thunderheadeng.scene3d.nativebuffered.ModelScene;

public class TransformMgr {
    private final PyroMod d_domain;
    private final DisplayManager d_dispMgr;
    private final DisplayManager d_xformDispMgr;
    /**
     * Snapshot taken in begin; an empty list means no transform is in progress, which
     * isTransforming relies on.
     */
    private List<IPyroObject> d_xformObjs;
    private Matrix4d d_xform;
    private boolean d_copyMode;
    /**
     * Computed lazily in getDOF and cleared in end.
     */
    private IDOF d_dof;

    public TransformMgr(PyroMod domain, DisplayManager dispMgr, DisplayManager xformDispMgr) {
        d_domain = domain;
        d_dispMgr = dispMgr;
        d_xformDispMgr = xformDispMgr;
        d_xformObjs = Collections.emptyList();
        d_xform = null;
        d_copyMode = false;
    }

    public PyroMod getDomain() { return d_domain; }

    public List<IPyroObject> getXformObjects() { return d_xformObjs; }

    public boolean canTransform() {
        Collection sel = d_domain.getSelectionModel().flatten(IPyroGeomSrc.class);
        return !sel.isEmpty();
    }

    public boolean isTransforming() { return !d_xformObjs.isEmpty(); }

    /**
     * In copy mode the originals stay where they are, so no object counts as being transformed.
     */
    public boolean isTransforming(Object obj) {
        return isTransforming() && !getCopyMode() &&
               d_domain.getSelectionModel().isSelected(obj);
    }

    public boolean isTransformValid() {
        return isTransforming() && d_xform != null &&
               !d_xform.equals(GeomConstants.IDENTITY4d);
    }

    public IDOF getDOF() {
        if(d_dof == null) {
            // Calling getDOF starts a transform of the current selection if none is active.
            begin();
            Collection sel = Hierarchy.flatten(getXformObjects(), IPyroGeomSrc.class);
            d_dof = GeomUtil.getDOF(sel);
        }

        return d_dof;
    }

    public void setCopyMode(boolean flag) {
        // While transforming, copy mode shows the originals beside the preview and move mode hides
        // them.
        if(d_copyMode == flag) return;

        d_copyMode = flag;
        if(isTransforming()) {
            setOriginalsVisible(d_copyMode);
        }
    }

    public boolean getCopyMode() { return d_copyMode; }

    public void begin() {
        if(isTransforming()) return;

        // Handles are filtered from the main display until end removes the filter.
        d_dispMgr.d_dispFilter.filterAllOfType(IHandle.class);

        Collection sel = d_domain.getSelectionModel().getSelected(IPyroObject.class);
        d_xformObjs = new ArrayList<IPyroObject>(sel);

        Collection geomObjs = Hierarchy.flatten(d_xformObjs, IPyroGeomSrc.class);
        d_xformDispMgr.add(geomObjs);

        setOriginalsVisible(d_copyMode);
    }

    public void modify(Matrix4d mat) {
        try {
            // The inverse is computed only to test invertibility; on failure the matrix is
            // rejected and all state is left unchanged.
            Matrix4d inv = new Matrix4d(mat);
            inv.invert();
        } catch(Throwable t) {
            System.err.println("Cannot invert matrix.  Skipping transform.");
            return;
        }

        d_xform = mat;

        IPyroDisplayMgr[] dispMgrs = d_xformDispMgr.getDispManagers();

        for(int i = 0; i < dispMgrs.length; ++i) {
            ModelScene scene = dispMgrs[i].getScene();
            if(scene != null) scene.setTransform(mat);
        }

        // The first non-identity matrix starts a transform lazily, after the scenes already
        // received it.
        if(!d_xform.equals(GeomConstants.IDENTITY4d) && !isTransforming()) {
            begin();
        }
    }

    public void end(boolean commit) {
        TransformTask task = null;
        // The task is built before state is reset; copy mode passes 1, otherwise 0.
        if(commit && d_xform != null &&
           !d_xform.equals(GeomConstants.IDENTITY4d)) {
            // Captured because d_xform is set to null below.
            final Matrix4d m = d_xform;
            task = new TransformTask(d_domain, d_xformObjs, d_copyMode ? 1 : 0) {
                public Matrix4d getXFormForIteration(int iteration) { return m; }
            };
        }

        IPyroDisplayMgr[] dispMgrs = d_xformDispMgr.getDispManagers();
        for(int i = 0; i < dispMgrs.length; ++i) {
            if(dispMgrs[i].getScene() != null) {
                dispMgrs[i].removeAll();
                dispMgrs[i].getScene().setTransform(null);
            }
        }

        // Originals are restored whether or not the transform was committed.
        setOriginalsVisible(true);

        d_xform = null;
        d_xformObjs = Collections.emptyList();
        d_copyMode = false;
        d_dof = null;

        d_dispMgr.d_dispFilter.removeFilter(IHandle.class);

        // The task runs last, after the preview is torn down and all state cleared.
        if(task != null) {
            d_domain.getTaskManager().exec(task, Intl.intl("Transform Objects"), 1);
        }
    }

    private void setOriginalsVisible(boolean visible) {
        Collection srcs = Hierarchy.flatten(d_xformObjs, IPyroGeomSrc.class);
        if(!visible) {
            d_dispMgr.removeFromScene(srcs);
        } else {
            d_dispMgr.addToScene(srcs);
        }
    }
}
