/*
 * Implements an eyedropper tool that picks a surface, a color or both from the face of a surface
 * object under the mouse, then copies them into target draw props. On each mouse move, drag or
 * release, the tool snaps to ISurfObj faces, finds which face holds the hit point and stores the
 * object with that face index as the selection. It then refreshes a hover popup. A left-button
 * release with a selection writes the surface and/or color into every target, according to the
 * SPECIFY_SURFACE and SPECIFY_COLOR flags in the tool's own props, and finishes the tool. Toggling
 * the tool advances those flags to the next pick mode.
 */
package eltabex.mv.tools;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.event.MouseEvent;
import java.util.Collection;

import javax.vecmath.Point3d;

import eltabex.Intl;
import eltabex.PyroMod;
import eltabex.domain.boundcond.surf.Surface;
import eltabex.domain.geom.ISurfObj;
import eltabex.gui.MenuBuilder;
import eltabex.mv.gui.SurfaceHover;

import thunderheadeng.geometry.objs.IFace;
import thunderheadeng.gui.BooleanAction;
import thunderheadeng.gui.colorscheme.ColorHistory;
import thunderheadeng.gui.guiUtil;
import thunderheadeng.scene3d.navtools.IToolController;
import thunderheadeng.scene3d.navtools.SnapMode;
import thunderheadeng.scene3d.picking.DefaultFilter;
import thunderheadeng.scene3d.picking.GeomType;
import thunderheadeng.scene3d.picking.IIsectFilter;
import thunderheadeng.scene3d.picking.ISnapConstraint;
import thunderheadeng.scene3d.picking.IsectInfo;
import thunderheadeng.scene3d.tools.MouseHistory;
import thunderheadeng.util.Pair;

public class SurfacePickerTool extends APyroTool {
    public static final Cursor CURSOR
        = guiUtil.createCursor("EyeDropper32", "eltabex/icons/eye_dropper32.gif", 3, 29);


    /**
     * Targets that receive the picked surface and color on a left-button release; the tool's own
     * props supply only the flags that are read here.
     */
    private final DrawProps[] d_setProps;

    /**
     * Picked object and the index of its face that contains the snap point, or null when nothing
     * is picked; the index chooses the surface or color when the object has more than one.
     */
    private Pair<ISurfObj, Integer> d_selection;

    /**
     * Faces per object for the face search; emptied on reset.
     */
    private final FaceCache d_faceCache;
    /**
     * Created lazily by getPopup, because it needs the model view's render component.
     */
    private SurfaceHover d_popup;

    public SurfacePickerTool(PyroMod mod, IToolController control,
            DrawProps drawProps, DrawProps... setProps) {
        super(control, drawProps,
                new ToolFunc());

        d_setProps = setProps;

        d_faceCache = new FaceCache(mod);
        // Each toggle advances to the next pick mode (see SurfaceUtil) and refreshes the popup so
        // it shows the new mode.
        addToggleListener(new IToggleListener() {
            @Override
            public void toolToggled(IPyroTool tool) {
                SurfaceUtil.chooseNextSurfaceSpecs(getProps());
                updatePopup();
            }
        });
    }

    @Override public Point3d getAngledSnapBasis() { return null; }

    /**
     * Does nothing with clicked points; picking is driven entirely by the ToolFunc mouse handlers.
     */
    public void pointAdded(MouseHistory history, MouseHistory.Point newPoint) {
    }

    @Override
    protected void addContextMenuActions(MenuBuilder mb) {
        // Offers three mutually exclusive modes: surface only, color only, and both; "neither" is
        // never offered, which matches SurfaceUtil skipping mask 0.
        mb.addMutuallyExclusive(new PickPropAction(true, false),
                new PickPropAction(false, true),
                new PickPropAction(true, true));
        super.addContextMenuActions(mb);
    }

    /**
     * True only when both flags in the props equal the given pair; this gives each PickPropAction
     * its initial selected state.
     */
    private boolean getPickPropState(boolean surf, boolean color) {
        return getProps().get(DrawProps.SPECIFY_SURFACE).booleanValue() == surf
            && getProps().get(DrawProps.SPECIFY_COLOR).booleanValue() == color;
    }

    /**
     * Any call with surf false returns the color-only label, including the unused (false, false)
     * pair.
     */
    private static String getPickPropDesc(boolean surf, boolean color) {
        if(surf && color) {
            return Intl.intl("Pick Surface + Color");
        } else if(surf) {
            return Intl.intl("Pick Surface only");
        } else {
            return Intl.intl("Pick Color only");
        }
    }


    protected SurfaceHover getPopup() {
        if(d_popup == null) {
            d_popup = new SurfaceHover(getModelView().getRenderComp());
        }
        return d_popup;
    }

    protected String getStatusMessage() {
        Surface s = getSelectedSurf();
        return s == null ? "" : String.format(Intl.intl("Surface: %s"), s.getName());
    }

    /**
     * Snapping is limited to faces of ISurfObj instances, which is what lets updatePickFace cast
     * the first hit.
     */
    protected Pair<SnapMode, IIsectFilter> getSnapInfo() {
        return new Pair<SnapMode, IIsectFilter>(SnapMode.FILTERED_ONE_PASS,
                new DefaultFilter(ISurfObj.class, GeomType.FACE));
    }

    @Override
    public ISnapConstraint getSnapConstraint() { return null; }

    /**
     * Takes the first snap hit of P1 and scans the object's cached faces for the first one that
     * the hit lies on, storing that object and face index or null, then repaints.
     */
    protected void updatePickFace() {
        Pair<ISurfObj, Integer> picked = null;
        Collection<IsectInfo> iseces = getP1().snaps;
        if(!iseces.isEmpty()) {
            // Only the first element of the snap collection is treated as the hit.
            IsectInfo best = iseces.iterator().next();
            assert best.obj instanceof ISurfObj;
            ISurfObj appObj = (ISurfObj)best.obj;
            IFace[] faces = d_faceCache.getFaces(appObj);
            for(int i = 0; i < faces.length; i++) {
                IFace f = faces[i];
                Point3d onFace = f.project(best.isectPoint);
                // A face matches when projecting the hit onto it moves the point by at most 1e-06
                // (it lies on the face's plane) and the classification is positive; faces before
                // the match that fail either test are skipped.
                if(onFace.epsilonEquals(best.isectPoint, 1e-06) &&
                        f.classify(onFace, 1e-06).positive) {
                    picked = new Pair<ISurfObj, Integer>(appObj, i);
                    break;
                }
            }
        }
        d_selection = picked;
        repaintSurface();
    }

    protected void updatePopup() {
        // With no selection the popup is hidden; otherwise it shows the current flags together
        // with the selected surface and color.
        if(d_selection == null) {
            getPopup().setVisible(false);
        } else {
            boolean specifySurf = getProps().get(DrawProps.SPECIFY_SURFACE).booleanValue();
            boolean specifyColor = getProps().get(DrawProps.SPECIFY_COLOR).booleanValue();
            Surface s = getSelectedSurf();
            Color c = getSelectedColor();
            getPopup().update(Intl.intl("Pick"), specifySurf, s, specifyColor, c);
        }
    }

    @Override
    public void finish() {
        // Hides the popup, drops the selection and empties the face cache before the base class
        // finishes; cancel does the same.
        reset();
        super.finish();
    }

    @Override
    public void cancel() {
        reset();
        super.cancel();
    }

    @Override
    public void reset() {
        getPopup().setVisible(false);
        d_selection = null;
        d_faceCache.clear();
    }

    @Override
    public void activate() {
        super.activate();
        // The popup is attached after base activation and detached before base deactivation,
        // mirroring the order.
        getPopup().attach();
    }

    @Override
    public void deactivate() {
        getPopup().detach();
        super.deactivate();
    }

    protected Surface getSelectedSurf() {
        if(d_selection == null) {
            return null;
        }
        // An object with a single surface gives it for every face; otherwise the face index
        // chooses, e.g. face 4 of an object with six surfaces gives possSurfs[4].
        Surface[] possSurfs = d_selection.v1.getSurfaces();
        return possSurfs.length == 1 ? possSurfs[0] : possSurfs[d_selection.v2];
    }

    protected Color getSelectedColor() {
        if(d_selection == null) {
            return null;
        }
        // Same rule as getSelectedSurf, applied to the object's colors.
        Color[] possColors = d_selection.v1.getColors();
        return possColors.length == 1 ? possColors[0] : possColors[d_selection.v2];
    }

    /**
     * Every mouse event recomputes the picked face before updating the popup, because the popup
     * reads d_selection.
     */
    protected static class ToolFunc extends APyroTool.ToolFunc<SurfacePickerTool> {
        @Override public void mouseMoved(SurfacePickerTool pt, MouseEvent evt) {
            super.mouseMoved(pt, evt);
            pt.updatePickFace();
            pt.updatePopup();
        }

        @Override public void mouseDragged(SurfacePickerTool tool, MouseEvent evt) {
            super.mouseDragged(tool, evt);
            tool.updatePickFace();
            tool.updatePopup();
        }

        @Override public void mouseReleased(SurfacePickerTool tool, MouseEvent evt) {
            super.mouseReleased(tool, evt);
            tool.updatePickFace();
            // Only a left-button release with a selection commits; other releases only update the
            // pick, and the tool stays active.
            if(evt.getButton() == MouseEvent.BUTTON1 && tool.d_selection != null) {
                if(tool.getProps().get(DrawProps.SPECIFY_SURFACE).booleanValue()) {
                    Surface s = tool.getSelectedSurf();
                    for(DrawProps pt : tool.d_setProps) {
                        pt.set(DrawProps.SURFACE, s);
                    }
                }
                if(tool.getProps().get(DrawProps.SPECIFY_COLOR).booleanValue()) {
                    Color c = tool.getSelectedColor();
                    for(DrawProps pt : tool.d_setProps) {
                        pt.set(DrawProps.COLOR, c);
                    }
                    // A null picked color is still written to the targets but is not added to the
                    // color history.
                    if(c != null) {
                        ColorHistory.add(c);
                    }
                }
                // finish runs reset, so the popup is hidden and the selection cleared after
                // copying.
                tool.finish();
            }
        }
    }

    protected class PickPropAction extends BooleanAction {
        private final boolean d_surface;
        private final boolean d_color;

        public PickPropAction(boolean surface, boolean color) {
            super(getPickPropDesc(surface, color), getPickPropState(surface, color));
            d_surface = surface;
            d_color = color;
        }

        protected void stateChanged() {
            // Only the action that becomes selected writes the flags; the deselection of the
            // others in the exclusive group changes nothing.
            if(isSelected()) {
                SurfacePickerTool.this.getProps().set(DrawProps.SPECIFY_SURFACE, d_surface);
                SurfacePickerTool.this.getProps().set(DrawProps.SPECIFY_COLOR, d_color);
                updatePopup();
            }
        }
    }
}
