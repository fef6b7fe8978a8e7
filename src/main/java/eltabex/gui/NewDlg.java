package eltabex.gui;

import java.awt.KeyboardFocusManager;
import java.awt.Window;

import eltabex.EltaBex;
import eltabex.Intl;
import eltabex.PyroMod;
import eltabex.domain.Composite;

import thunderheadeng.gui.GridBagHelper;
import thunderheadeng.gui.guiDialog;
import thunderheadeng.gui.guiTextField;

/**
 * Asks the name of a new object of a model list: not empty, and not the name of another object of its class.
 */
public class NewDlg<T> extends guiDialog {
	private final PyroMod d_mod;
	private final Class<?> d_type;
	private final String d_oldName;
	private final guiTextField d_name;

	/**
	 * @param typeName
	 *            the kind of object, shown to the user and used for the suggested name.
	 */
	public NewDlg(Composite<?> mgr, Class<T> type, String typeName) {
		this(mgr, type, String.format(Intl.intl("New %s"), typeName),
				((PyroMod) mgr.getDomain()).getNames(type).generateValidName(typeName), null);
	}

	/**
	 * @param oldName
	 *            the name the object has now (renaming): it may be kept.
	 */
	NewDlg(Composite<?> mgr, Class<?> type, String title, String name, String oldName) {
		super(activeWindow(), title, OK | CANCEL);
		d_mod = (PyroMod) mgr.getDomain();
		d_type = type;
		d_oldName = oldName;
		d_name = new guiTextField(name);
		d_name.setColumns(20);
		d_name.selectAll();
		GridBagHelper h = new GridBagHelper(getDialogPane());
		h.addRow(Intl.intl("Name:"), d_name, 1.0);
		h.finalizeRows();
	}

	/** @return the window that has the focus (the dialog the user works in), or the main window. */
	static Window activeWindow() {
		Window w = KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow();
		return w != null ? w : EltaBex.getApp().getActiveFrame();
	}

	/** @return the name entered. */
	@Override
	public String getName() {
		return d_name == null ? super.getName() : d_name.getText().trim();
	}

	@Override
	public boolean validateData(boolean showMsg, boolean focus) {
		String name = getName();
		String msg = null;
		if (name.isEmpty())
			msg = Intl.intl("Please enter a name.");
		else if (!name.equals(d_oldName) && d_mod.getNames(d_type).isRegistered(name))
			msg = String.format(Intl.intl("The name \"%s\" is already used.\nPlease enter another name."), name);
		if (msg == null)
			return true;
		if (showMsg)
			showInvalidEntryMessage(this, msg);
		if (focus)
			d_name.requestFocusInWindow();
		return false;
	}
}
