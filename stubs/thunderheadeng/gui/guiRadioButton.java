// Vendor library class thunderheadeng.gui.guiRadioButton, moved here from the 2006 copy in legacy_2006_2.
package thunderheadeng.gui;

import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JRadioButton;

public class guiRadioButton extends JRadioButton {
	
	private boolean d_modified = false;
	
	public guiRadioButton() {
		this.setMargin(new Insets(0, -2, 0, 0));
		addModificationListener();
	}
	
	public guiRadioButton(String label) {
		super(label);
		this.setMargin(new Insets(0, -2, 0, 0));
		addModificationListener();
	}
	
	public guiRadioButton(String label, boolean selected) {
		super(label, selected);
		this.setMargin(new Insets(0, -2, 0, 0));
		addModificationListener();
	}
	
	private void addModificationListener() {
		this.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent evt) {
				d_modified = true;
				guiPanel.fireModified(guiRadioButton.this);
			}
		});
	}

	/**
	 * Reports whether this control is considered to be modified or not.
	 * @return whether this control is modified
	 */
	public boolean isModified() {
		return d_modified;
	}

	/**
	 * Sets the value returned by isModified appropriately.
	 * @param modified the modification status
	 */
	public void setModified(boolean modified) {
		d_modified = modified;
	}

}
