package eltabex.gui.evac;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

import eltabex.domain.INamed;

/**
 * Shows the model objects of a combo box by their names (an empty item for null).
 */
public class CbRendererNamedPyroObject extends DefaultListCellRenderer {
	@Override
	public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean sel, boolean focus) {
		String text = value == null ? "" : value instanceof INamed ? ((INamed) value).getName() : value.toString();
		return super.getListCellRendererComponent(list, text, index, sel, focus);
	}
}
