package eltabex.legacy_2006_2.thunderheadeng.gui;

/** Receives the presses of a dialog's buttons. */
public interface DlgListener {
	void okPressed();

	void applyPressed();

	void resetPressed();

	void cancelPressed();

	void closePressed();

	void helpPressed();
}
