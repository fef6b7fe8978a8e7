/*
 * Shows the model's popup menu at the mouse position when a button is released with the meta flag
 * set, which AWT sets for the right button; a null menu shows nothing.
 */
package eltabex.legacy_2006_2.thunderheadeng.gui;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;

public class ContextMenuListener extends MouseAdapter{
	private ContextMenuModel d_model;
	
	public ContextMenuListener(ContextMenuModel model){
		d_model = model;
	}
	
	public void mouseReleased(MouseEvent evt){
		if( evt.isMetaDown() ){
			JPopupMenu menu = d_model.getContextMenu(evt);
			if( menu == null )
				return;
			menu.show( (Component)evt.getSource(), evt.getX(), evt.getY() );
		}
	}
}
