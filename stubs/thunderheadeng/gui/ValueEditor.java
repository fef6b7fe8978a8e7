// Stand-in for the vendor library class thunderheadeng.gui.ValueEditor (not available): written from its callers.
package thunderheadeng.gui;

import java.awt.BorderLayout;
import java.awt.Toolkit;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * A line where the user types numbers (e.g. the coordinates of the next point of a drawing tool) instead of
 * clicking. The prompt says whether the values are absolute or relative; Enter hands the values to the listener.
 */
public class ValueEditor extends JPanel {
	/** Receives the values typed. */
	public interface IListener {
		void valueEntered(ValueEditor src, double[] values);
	}

	private final JLabel d_label = new JLabel();
	private final JTextField d_field = new JTextField(18);
	private IListener d_listener;
	private String d_absPrompt = "", d_relPrompt = "";
	private boolean d_relative;

	public ValueEditor() {
		super(new BorderLayout(4, 0));
		add(d_label, BorderLayout.WEST);
		add(d_field, BorderLayout.CENTER);
		d_field.addActionListener(e -> enter());
		setListener(null);
	}

	/** @param l the listener of the values typed; null disables the editor */
	public void setListener(IListener l) {
		d_listener = l;
		d_field.setEnabled(l != null);
		d_field.setText("");
	}

	/** Sets the prompts shown while the values are absolute and while they are relative. */
	public void setPrompts(String absolute, String relative) {
		d_absPrompt = absolute;
		d_relPrompt = relative;
		setRelative(d_relative);
	}

	public void setRelative(boolean relative) {
		d_relative = relative;
		d_label.setText(relative ? d_relPrompt : d_absPrompt);
	}

	public boolean isRelative() {
		return d_relative;
	}

	private void enter() {
		String[] parts = d_field.getText().trim().split("[,;\\s]+");
		double[] values = new double[parts.length];
		try {
			for (int i = 0; i < parts.length; i++)
				values[i] = Double.parseDouble(parts[i]);
		} catch (NumberFormatException e) {
			Toolkit.getDefaultToolkit().beep();
			return;
		}
		d_field.setText("");
		if (d_listener != null)
			d_listener.valueEntered(this, values);
	}
}
