// Stand-in for the vendor library class thunderheadeng.gui.guiTextField (not available): written from its callers.
package thunderheadeng.gui;

/** Text field of the widget kit; any text is valid. */
public class guiTextField extends guiField {
	public guiTextField() {
		this("");
	}

	public guiTextField(String text) {
		super(text, 12);
	}

	public String getValue() {
		return getText();
	}

	public void setValue(String text) {
		setText(text);
	}

	@Override
	protected String check() {
		return null;
	}
}
