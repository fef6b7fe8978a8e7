// Stand-in for the vendor library class thunderheadeng.gui.guiComboBox (not available): written from its callers.
package thunderheadeng.gui;

import java.awt.event.ItemEvent;
import java.util.Collection;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;

/** Combo box of the widget kit: a change of the selection marks the enclosing guiPanel modified. */
public class guiComboBox<T> extends JComboBox<T> {
	public guiComboBox() {
		addItemListener(e -> {
			if (e.getStateChange() == ItemEvent.SELECTED)
				guiPanel.fireModified(this);
		});
	}

	public guiComboBox(T[] items) {
		this();
		setItems(items);
	}

	@SuppressWarnings("unchecked")
	public guiComboBox(Collection<? extends T> items) {
		this((T[]) items.toArray());
	}

	/** Replaces the items, keeping the selected one if it is among them. */
	public void setItems(T[] items) {
		Object sel = getSelectedItem();
		DefaultComboBoxModel<T> model = new DefaultComboBoxModel<>(items);
		if (model.getIndexOf(sel) >= 0)
			model.setSelectedItem(sel);
		setModel(model);
	}
}
