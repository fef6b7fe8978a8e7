package eltabex.legacy_2006_2.thunderheadeng.gui;

/** Told when the text of a {@link guiStatusMessage} changes. */
public interface guiStatusMessageListener {
	void statusMessageChanged(String before, String after);
}
