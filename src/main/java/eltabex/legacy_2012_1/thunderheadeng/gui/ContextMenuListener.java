package eltabex.legacy_2012_1.thunderheadeng.gui;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;

public class ContextMenuListener extends MouseAdapter {
    private ContextMenuModel d_model;

    public ContextMenuListener(ContextMenuModel model) {
	d_model = model;
    }
    
    public void mouseReleased(MouseEvent e) {
	// AWT reports the right button as meta-down, so only a right-button release opens the menu.
	if(e.isMetaDown()) {
	    JPopupMenu menu = d_model.getContextMenu(e);

	    // A null menu means nothing is offered at this point.
	    if (menu == null) {
		return;  
	    }
	    
	    menu.show((Component)e.getSource(), e.getX(), e.getY());
	}
    }
}
