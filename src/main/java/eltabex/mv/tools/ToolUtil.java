/*
 * Builds shared menu pieces for drawing tools: a Surface submenu and a Color submenu. Each item in
 * them writes its surface or color into a DrawProps when selected. The file also holds a modal
 * color-chooser action and an enum-cycling helper. Each item starts selected when it matches the
 * current value in the props.
 */
package eltabex.mv.tools;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import javax.swing.Action;
import javax.swing.JMenu;

import eltabex.Intl;
import eltabex.PyroMod;
import eltabex.EltaBex;
import eltabex.domain.boundcond.surf.Surface;
import eltabex.gui.MenuBuilder;
import eltabex.gui.guiUtil;
import eltabex.mv.gui.ColorUtil;
import eltabex.treeview.TVEntryPoints;
import eltabex.util.Util;

import thunderheadeng.gui.BooleanAction;
import thunderheadeng.gui.ColorIcon;
import thunderheadeng.gui.colorscheme.ColorHistory;
import thunderheadeng.gui.colorscheme.SimpleColorChooser;
import thunderheadeng.gui.guiAction;
import thunderheadeng.util.theUtil;

public class ToolUtil {
    public static void addSurfSubmenu(PyroMod mod, DrawProps props,
            Predicate<Surface> filter, MenuBuilder mb) {
        // Surfaces are flattened from the model's surface manager, kept where the predicate
        // accepts them, then sorted.
        List<Surface> filteredSurfs
            = Util.sort(theUtil.filter(mod.getSurfaceMgr().flatten(), filter));
        List<Action> surfActions = new ArrayList<Action>();
        for(Surface s : filteredSurfs) {
            surfActions.add(new SurfaceAction(mod, props, s));
        }
        JMenu surfMenu = new JMenu(Intl.intl("Surface"));
        guiUtil.addMEMenuItems(surfMenu, surfActions);
        mb.add(surfMenu);
    }

    public static void addColorSubmenu(PyroMod mod, DrawProps props, MenuBuilder mb) {
        JMenu colorMenu = new JMenu(Intl.intl("Color"));
        List<Action> colorActions = new ArrayList<Action>();
        // The first entry is a null color, with no icon; selecting it clears the color in the
        // props.
        colorActions.add(new ColorAction(props, null));
        Color propColor = props.get(DrawProps.COLOR);
        if(propColor != null) {
            colorActions.add(new ColorAction(props, propColor));
        }
        List<Color> recentHist = new ArrayList<Color>(ColorHistory.get());
        // Drops the current color from the history copy so it is not listed twice;
        // List.remove(Object) removes only the first equal entry.
        recentHist.remove(propColor);
        int numToAdd = Math.min(recentHist.size(), 5);
        // Walks backward from the end of the history, taking at most five entries; e.g. with eight
        // entries, i runs from 7 down to 3.
        for(int i = recentHist.size() - 1; i >= recentHist.size() - numToAdd; i--) {
            colorActions.add(new ColorAction(props, recentHist.get(i)));
        }
        guiUtil.addMEMenuItems(colorMenu, colorActions);
        colorMenu.addSeparator();
        colorMenu.add(new ChooseColorAction(props));
        mb.add(colorMenu);
    }

    public static <T extends Enum<T>> T nextVal(T val) {
        T[] allVals = val.getDeclaringClass().getEnumConstants();
        // Wraps from the last constant back to the first, e.g. the third of three constants gives
        // the first.
        return allVals[(val.ordinal() + 1) % allVals.length];
    }

    public static class ChooseColorAction extends guiAction {
        private final DrawProps d_props;

        public ChooseColorAction(DrawProps props) {
            super(Intl.intl("Choose..."));
            d_props = props;
        }

        @Override
        public void actionPerformed(ActionEvent evt) {
            SimpleColorChooser scc = new SimpleColorChooser(EltaBex.getApp().getActiveFrame(),
                    Intl.intl("Choose Color"), 0);
            Color curr = d_props.get(DrawProps.COLOR);
            // Preloads the chooser with the current color; if the dialog does not return OK, the
            // props are left unchanged.
            if(curr != null) {
                scc.setColor(curr);
            }
            if(scc.doModal() == SimpleColorChooser.OK) {
                d_props.set(DrawProps.COLOR, scc.getColor());
            }
        }
    }

    public static class ColorAction extends BooleanAction {
        private final DrawProps d_props;
        private final Color d_color;

        public ColorAction(DrawProps props, Color col) {
            // The selected state uses theUtil.equal, so the null-color item can start selected
            // when no color is set.
            super(ColorUtil.format(col), theUtil.equal(props.get(DrawProps.COLOR), col),
                col == null ? null : new ColorIcon(col, 16, 16, 3));
            d_props = props;
            d_color = col;
        }

        protected void stateChanged() {
            if(isSelected()) {
                d_props.set(DrawProps.COLOR, d_color);
            }
        }
    }

    public static class SurfaceAction extends BooleanAction {
        private final DrawProps d_props;
        private final Surface d_surf;

        public SurfaceAction(PyroMod mod, DrawProps props, Surface surf) {
            // The selected state compares by identity (==); icon 0 is the normal icon and icon 1
            // the disabled one.
            super(surf.getName(), props.get(DrawProps.SURFACE) == surf,
                    TVEntryPoints.ep(surf).getIcons(mod, surf)[0]);
            setDisabledIcon(TVEntryPoints.ep(surf).getIcons(mod, surf)[1]);
            d_surf = surf;
            d_props = props;
        }

        protected void stateChanged() {
            if(isSelected()) {
                d_props.set(DrawProps.SURFACE, d_surf);
            }
        }
    }
}
