// Stand-in for the vendor library class thunderheadeng.gui.guiField (not available): the base of the kit's text
// fields, written from the callers of its subclasses.
package thunderheadeng.gui;

import java.math.BigDecimal;
import java.math.MathContext;

import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Text field of the widget kit: an edit marks the enclosing guiPanel modified, and the entry is checked by
 * validateData.
 */
public abstract class guiField extends JTextField implements Validateable {

	protected guiField(String text, int columns) {
		super(text, columns);
		getDocument().addDocumentListener(new DocumentListener() {
			@Override
			public void insertUpdate(DocumentEvent e) {
				guiPanel.fireModified(guiField.this);
			}

			@Override
			public void removeUpdate(DocumentEvent e) {
				guiPanel.fireModified(guiField.this);
			}

			@Override
			public void changedUpdate(DocumentEvent e) {
				guiPanel.fireModified(guiField.this);
			}
		});
	}

	/** @return null if the entry is valid, otherwise what is wrong with it. */
	protected abstract String check();

	@Override
	public boolean validateData(boolean showMsg, boolean focus) {
		String msg = check();
		if (msg == null)
			return true;
		if (showMsg)
			guiDialog.showInvalidEntryMessage(this, msg);
		if (focus) {
			requestFocusInWindow();
			selectAll();
		}
		return false;
	}

	/** The number to ten significant digits, without trailing zeros (scientific notation when very small or large). */
	public static String format(double v) {
		if (Double.isNaN(v) || Double.isInfinite(v))
			return Double.toString(v);
		BigDecimal bd = new BigDecimal(v).round(new MathContext(10)).stripTrailingZeros();
		double a = Math.abs(v);
		return a == 0 || a >= 1e-4 && a < 1e10 ? bd.toPlainString() : bd.toString();
	}

	/** @return the finite number text stands for, or null. */
	public static Double parse(String text) {
		try {
			double v = Double.parseDouble(text.trim());
			return Double.isNaN(v) || Double.isInfinite(v) ? null : v;
		} catch (NumberFormatException e) {
			return null;
		}
	}
}
