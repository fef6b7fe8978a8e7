package eltabex.legacy_2012_1.thunderheadeng.gui;

import javax.swing.JComponent;

/** Edits one property with a row of components (e.g. a label and a field). */
public interface IPropEditor<T> {
	int getNumComponents();

	/** @return the number of grid columns component index spans. */
	int getComponentWidth(int index);

	JComponent getEditorComponent(int index);

	T getValue();

	void setValue(T value);
}
