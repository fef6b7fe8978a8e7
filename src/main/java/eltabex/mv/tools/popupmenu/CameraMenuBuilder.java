package eltabex.mv.tools.popupmenu;

import eltabex.gui.MenuBuilder;
import eltabex.mv.tools.IPyroTool;

import thunderheadeng.scene3d.nativebuffered.PerspectiveCamera;

/**
 * Create a menu depending on whether the tool is in an orthogonal view
 * or a perspective view. If one of the menu items is {@code null},
 * then no menu is built for that view.
 */
public class CameraMenuBuilder implements IPopupMenuBuilder
{
    public final IPopupMenuBuilder d_ortho;
    public final IPopupMenuBuilder d_persp;
    
    public CameraMenuBuilder(IPopupMenuBuilder ortho, IPopupMenuBuilder persp)
    {
        d_ortho = ortho;
        d_persp = persp;
    }
    
    @Override
    public void buildMenu(IPyroTool tool, MenuBuilder mb)
    {
        // PerspectiveCamera and its subclasses use d_persp; every other camera uses d_ortho.
        IPopupMenuBuilder c = (tool.getView().getCamera() instanceof PerspectiveCamera ? d_persp : d_ortho);
        // A null builder means that view adds nothing to the menu.
        if (c!=null) {
            c.buildMenu(tool, mb);
        }
    }
}
