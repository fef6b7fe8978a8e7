// Stand-in for the vendor library class thunderheadeng.gui.guiAction (not available): written from its callers.
package thunderheadeng.gui;

import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

/**
 * Action of the widget kit. In its name, '&' marks the next letter as the mnemonic ("&Finish"). The icon for the
 * disabled state is kept under DISABLED_ICON, for the code that makes buttons and menu items from actions.
 */
public abstract class guiAction extends AbstractAction {
	public static final String DISABLED_ICON = "DisabledIcon";

	public guiAction(String name) {
		this(name, null);
	}

	public guiAction(String name, Icon icon) {
		super(null, icon);
		int i = name.indexOf('&');
		if (i >= 0 && i + 1 < name.length()) {
			putValue(MNEMONIC_KEY, KeyEvent.getExtendedKeyCodeForChar(name.charAt(i + 1)));
			putValue(DISPLAYED_MNEMONIC_INDEX_KEY, i);
			name = name.substring(0, i) + name.substring(i + 1);
		}
		putValue(NAME, name);
	}

	public void setDisabledIcon(Icon icon) {
		putValue(DISABLED_ICON, icon);
	}
}
