/*
 * Translates the current selection interactively. The first clicked point is the base, and the
 * newest point gives the offset. Each added point redraws a red preview segment and point, and
 * passes a translation matrix, or identity, to the transform manager. Once two points are
 * committed, the tool finishes if the transform manager reports the transform as valid.
 */
package eltabex.mv.tools;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import javax.vecmath.Matrix4d;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import eltabex.mv.ModelView;
import eltabex.mv.gui.ValueEditorUtil;
import eltabex.mv.manip.TransformMgr;

import thunderheadeng.geometry.GeomConstants;
import thunderheadeng.geometry.Util;
import thunderheadeng.geometry.Util3D;
import thunderheadeng.geometry.objs.GeomGroup;
import thunderheadeng.geometry.objs.LineSeg;
import thunderheadeng.geometry.objs.Point;
import thunderheadeng.gui.ValueEditor;
import thunderheadeng.scene3d.geom.IPrimProps;
import thunderheadeng.scene3d.geom.UniformProps;
import thunderheadeng.scene3d.nativebuffered.ModelScene;
import thunderheadeng.scene3d.tools.MouseHistory;

public class TranslateTool extends ATransformTool
        implements ValueEditor.IListener {
    public TranslateTool(ModelView mv, TransformMgr tm, ModelScene scene, DrawProps props) {
        super(mv, tm, scene, props);
    }

    @Override
    protected void initValueEditor(ValueEditor ve) {
        super.initValueEditor(ve);
        ValueEditorUtil.configure(ve, "LOCATION", "OFFSET");
    }

    public void pointAdded(MouseHistory hist, MouseHistory.Point newPoint) {
        // With no points both ends are null, so the display is empty and the transform is
        // identity; with one point, only the base is drawn.
        List<Point3d> currentPts = getClickHistory().getAllPoints();
        update(currentPts.size() >= 1 ? currentPts.get(0) : null,
                currentPts.size() >= 2 ? newPoint.p : null);
        // Points before the second commit only preview the move.
        if(hist.committedSize() >= 2) {
            finishIfValid();
        }
    }

    /**
     * When the transform is invalid the tool stays active, so the user can pick again.
     */
    public void finishIfValid() {
        if(getXformMgr().isTransformValid()) {
            super.finish();
        }
    }

    private void update(Point3d point1, Point3d point2) {
        // update display
        IPrimProps.GenericProps geomProps = new IPrimProps.GenericProps(Color.RED, null, 3.0, IPrimProps.DEF_STIPPLE, 10.0, 0);
        // the tool geom
        List toolGeomPrims = new ArrayList<>();
        if(point2 != null) {
            toolGeomPrims.add(new LineSeg(point1, point2));
        }
        if(point1 != null) {
            toolGeomPrims.add(new Point(point1));
        }
        updateToolDisplay(new GeomGroup(toolGeomPrims), new UniformProps(geomProps));

        // update transform
        if(point2 != null) {
            Matrix4d mat;
            // Offset from base to newest point, e.g. (1,2,0) to (4,2,1) gives a translation of
            // (3,0,1).
            Vector3d translate = Util3D.vector(point1, point2);
            mat = Util.translateMat(translate.x, translate.y, translate.z);
            getXformMgr().modify(mat);
        } else {
            // Without a second point, identity undoes any earlier preview offset.
            getXformMgr().modify(GeomConstants.IDENTITY4d);
        }
        repaintSurface();
    }

    /**
     * Points are not snapped to the working plane, so offsets can have any direction.
     */
    @Override
    protected boolean getSnapToWorkingPlane() { return false; }
}
