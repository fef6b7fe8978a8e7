// Stand-in for the vendor library class thunderheadeng.gui.guiDialog (not available): written from its callers.
package thunderheadeng.gui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.HashMap;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import thunderheadeng.util.TeciProps;

/**
 * Modal dialog of the widget kit: the caller fills the dialog pane, doModal shows the dialog until a button closes
 * it and returns that button's id. OK closes only if validateData(true, true) accepts the entries; Escape and the
 * window's close box act as Cancel.
 */
public class guiDialog extends JDialog implements Validateable {
	/** Button ids; the constructor's buttons argument is the sum of those wanted (OK + CANCEL = 9). */
	public static final int OK = 1, CANCEL = 8;

	private final guiPanel d_pane = new guiPanel();
	private final Map<Integer, JButton> d_buttons = new HashMap<>();
	private int d_result = CANCEL;
	private boolean d_minSizeEnabled;
	private Dimension d_prefSize;

	public guiDialog(Window owner, String title, int buttons) {
		super(owner, title, ModalityType.APPLICATION_MODAL);
		d_pane.setBorder(BorderFactory.createEmptyBorder(12, 12, 0, 12));
		JPanel buttonBar = new JPanel(new FlowLayout(FlowLayout.RIGHT, 6, 12));
		addButton(buttonBar, buttons, OK, "OK");
		addButton(buttonBar, buttons, CANCEL, "Cancel");
		getRootPane().setDefaultButton(d_buttons.get(OK));
		getContentPane().add(d_pane, BorderLayout.CENTER);
		getContentPane().add(buttonBar, BorderLayout.SOUTH);

		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				close(CANCEL);
			}
		});
		getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW)
				.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "cancel");
		getRootPane().getActionMap().put("cancel", new AbstractAction() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent e) {
				close(CANCEL);
			}
		});
	}

	private void addButton(JPanel bar, int buttons, int id, String text) {
		if ((buttons & id) == 0)
			return;
		JButton b = new JButton(text);
		b.addActionListener(e -> {
			if (id != OK || validateData(true, true))
				close(id);
		});
		bar.add(b);
		d_buttons.put(id, b);
	}

	private void close(int id) {
		d_result = id;
		setVisible(false);
	}

	/** The panel the caller puts the dialog's contents in. */
	public guiPanel getDialogPane() {
		return d_pane;
	}

	/** @return the button with the given id (OK, CANCEL), or null if the dialog has none. */
	public JButton getButton(int id) {
		return d_buttons.get(id);
	}

	/** Shows the dialog and waits until it is closed; returns the id of the button that closed it (CANCEL if none). */
	public int doModal() {
		d_result = CANCEL;
		pack();
		if (d_minSizeEnabled)
			setMinimumSize(getSize());
		if (d_prefSize != null)
			setSize(Math.max(getWidth(), d_prefSize.width), Math.max(getHeight(), d_prefSize.height));
		setLocationRelativeTo(getOwner());
		setVisible(true);
		return d_result;
	}

	/** Validates the Validateable components of the dialog pane. */
	@Override
	public boolean validateData(boolean showMsg, boolean focus) {
		return d_pane.validateData(showMsg, focus);
	}

	/** @param enabled true if the dialog may not be made smaller than the size its contents need. */
	public void setMinimumSizeEnabled(boolean enabled) {
		d_minSizeEnabled = enabled;
	}

	/** Shows the dialog at the size saved under the two preference keys (if any) when doModal opens it. */
	public void loadPreferredSize(String keyWidth, String keyHeight) {
		int w = TeciProps.getInt(keyWidth, 0), h = TeciProps.getInt(keyHeight, 0);
		d_prefSize = w > 0 && h > 0 ? new Dimension(w, h) : null;
	}

	/** Saves the dialog's size under the two preference keys. */
	public void savePreferredSize(String keyWidth, String keyHeight) {
		TeciProps.putInt(keyWidth, getWidth());
		TeciProps.putInt(keyHeight, getHeight());
	}

	public void showMessageBox(String msg) {
		JOptionPane.showMessageDialog(this, msg, getTitle(), JOptionPane.WARNING_MESSAGE);
	}

	/** Gives the focus back, once the events in the queue are handled, to the component of the dialog that had it last. */
	public void requestFocusHack() {
		Component c = getMostRecentFocusOwner();
		if (c != null)
			SwingUtilities.invokeLater(c::requestFocusInWindow);
	}

	public static void showInvalidEntryMessage(Component parent, String msg) {
		JOptionPane.showMessageDialog(parent, msg, "Invalid Entry", JOptionPane.WARNING_MESSAGE);
	}
}
