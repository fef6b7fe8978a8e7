package eltabex;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

/**
 * Drives the main window's menus the way a user does, and closes the message boxes they open.
 */
public class GuiTestUtil {
	/**
	 * Clicks the menu item with the given path, e.g. "Edit", "Undo"; fails if it is missing or disabled. On the event
	 * thread (inside a dialog handler) it clicks at once.
	 */
	public static void click(EltaBex app, String... path) throws Exception {
		// invokeAndWait throws when called on the event thread, so there the click runs directly.
		if (SwingUtilities.isEventDispatchThread())
			clickNow(app, path);
		else
			SwingUtilities.invokeAndWait(() -> clickNow(app, path));
	}

	/** Clicks the menu item with the given path; the first dialog it opens is given to the handler. */
	public static void clickWithDialog(EltaBex app, IDialogHandler handler, String... path) throws Exception {
		runWithDialog(() -> clickNow(app, path), handler);
	}

	private static void clickNow(EltaBex app, String... path) {
		JMenuItem item = find(app.getActiveFrame().getJMenuBar(), path);
		if (item instanceof JMenu)
			throw new AssertionError("not an item: " + String.join(" > ", path));
		// The top menu's listeners run as if it were opened, so item states are current before the
		// enabled check; the menu itself never opens.
		JMenu top = (JMenu) find(app.getActiveFrame().getJMenuBar(), path[0]);
		for (javax.swing.event.MenuListener l : top.getMenuListeners())
			l.menuSelected(new javax.swing.event.MenuEvent(top));
		if (!item.isEnabled())
			throw new AssertionError("disabled: " + String.join(" > ", path));
		// A zero press time fires the action at once, without showing a pressed button.
		item.doClick(0);
	}

	/** @return the menu item with the given path, or fails. */
	public static JMenuItem find(JMenuBar bar, String... path) {
		// A name matches an item whose text starts with it; among several matches the last one
		// wins.
		Component[] items = bar.getComponents();
		JMenuItem found = null;
		for (String name : path) {
			found = null;
			for (Component c : items)
				if (c instanceof JMenuItem && ((JMenuItem) c).getText().startsWith(name))
					found = (JMenuItem) c;
			if (found == null)
				throw new AssertionError("no menu item " + name);
			if (found instanceof JMenu)
				items = ((JMenu) found).getMenuComponents();
		}
		return found;
	}

	/** Handles a dialog the action under test opened. */
	public interface IDialogHandler {
		void handle(JDialog dialog) throws Exception;
	}

	/**
	 * Runs the action on the event thread (at once if called there, e.g. from a handler); the first dialog it opens
	 * is given to the handler (on the event thread), which must close it: a dialog left open is closed and fails.
	 */
	public static void runWithDialog(Runnable action, IDialogHandler handler) throws Exception {
		AtomicBoolean done = new AtomicBoolean();
		AtomicReference<Throwable> failure = new AtomicReference<>();
		// Dialogs already showing before the action are ignored.
		List<Window> before = showingDialogs();
		// Polls every 50 ms and handles only the first new dialog, then stops.
		Thread watcher = new Thread(() -> {
			while (!done.get()) {
				for (Window w : showingDialogs())
					if (!before.contains(w)) {
						try {
							// A modal dialog runs its own event loop, so this runs while the
							// action is still blocked showing it.
							SwingUtilities.invokeAndWait(() -> {
								try {
									handler.handle((JDialog) w);
									if (w.isShowing())
										throw new AssertionError("the handler left open: " + text(w));
								} catch (Exception | AssertionError e) {
									failure.set(e);
									// Disposing lets a modal dialog return, so the action ends and
									// the failure is reported.
									w.dispose();
								}
							});
						} catch (Exception e) {
							failure.set(e);
						}
						return;
					}
				try {
					Thread.sleep(50);
				} catch (InterruptedException e) {
					return;
				}
			}
		});
		watcher.start();
		try {
			if (SwingUtilities.isEventDispatchThread())
				action.run();
			else
				SwingUtilities.invokeAndWait(action);
		} finally {
			done.set(true);
			// The watcher is joined before failure is read, so a handler failure is never missed.
			watcher.join();
		}
		// Only Exceptions and AssertionErrors are stored, so a stored value that is no Error is an
		// Exception.
		if (failure.get() instanceof Error)
			throw (Error) failure.get();
		if (failure.get() != null)
			throw (Exception) failure.get();
	}

	private static List<Window> showingDialogs() {
		List<Window> showing = new ArrayList<>();
		for (Window w : Window.getWindows())
			if (w instanceof JDialog && w.isShowing())
				showing.add(w);
		return showing;
	}

	/** @return the title and the messages of a dialog, to say what it told the user. */
	private static String text(Window w) {
		StringBuilder sb = new StringBuilder(((JDialog) w).getTitle());
		for (JOptionPane p : findAll(w, JOptionPane.class))
			sb.append(": ").append(p.getMessage());
		return sb.toString();
	}

	/** @return the showing button with the given text inside c, or fails. */
	public static AbstractButton button(Container c, String text) {
		for (AbstractButton b : findAll(c, AbstractButton.class))
			if (b.isShowing() && text.equals(b.getText()))
				return b;
		throw new AssertionError("no button " + text);
	}

	/**
	 * Clicks the showing button with the given text inside c (on the event thread); fails if it opens a dialog (a
	 * message about a bad entry, say), which is closed.
	 */
	public static void press(Container c, String text) {
		AbstractButton b = button(c, text);
		List<Window> before = showingDialogs();
		AtomicReference<String> opened = new AtomicReference<>();
		AtomicBoolean done = new AtomicBoolean();
		// A modal dialog blocks doClick until the guard disposes it; the click then returns and
		// the press fails with the dialog's text.
		Thread guard = new Thread(() -> {
			while (!done.get() && opened.get() == null) {
				for (Window w : showingDialogs())
					if (!before.contains(w) && opened.get() == null) {
						opened.set(text(w));
						SwingUtilities.invokeLater(w::dispose);
					}
				try {
					Thread.sleep(50);
				} catch (InterruptedException e) {
					return;
				}
			}
		});
		guard.start();
		b.doClick(0);
		done.set(true);
		if (opened.get() != null)
			throw new AssertionError("pressing " + text + " opened " + opened.get());
	}

	/** Presses the showing button with the given text inside c, which opens a dialog, and gives it to the handler. */
	public static void pressWithDialog(Container c, String text, IDialogHandler handler) throws Exception {
		runWithDialog(button(c, text)::doClick, handler);
	}

	/** @return the showing item with the given text of a popup menu, or fails. */
	public static JMenuItem popupItem(String text) {
		for (Window w : Window.getWindows())
			for (JMenuItem i : findAll(w, JMenuItem.class))
				if (i.isShowing() && i.getParent() instanceof JPopupMenu && text.equals(i.getText()))
					return i;
		throw new AssertionError("no popup item " + text);
	}

	/**
	 * @return the showing components of the class that follow, in layout order, the label or button with the given
	 *         text inside c; fails if there is no such label.
	 */
	public static <T extends Component> List<T> after(Container c, String label, Class<T> cls) {
		// Follows means later in findAll's depth-first walk, so it can take in components outside
		// the label's own panel.
		List<Component> all = findAll(c, Component.class);
		for (int i = 0; i < all.size(); i++) {
			Component l = all.get(i);
			String t = l instanceof JLabel ? ((JLabel) l).getText()
					: l instanceof AbstractButton ? ((AbstractButton) l).getText() : null;
			if (l.isShowing() && label.equals(t)) {
				List<T> found = new ArrayList<>();
				for (Component f : all.subList(i + 1, all.size()))
					if (cls.isInstance(f) && f.isShowing())
						found.add(cls.cast(f));
				return found;
			}
		}
		throw new AssertionError("no label " + label);
	}

	/** @return the components of the given class inside c, in layout order. */
	public static <T extends Component> List<T> findAll(Container c, Class<T> cls) {
		List<T> found = new ArrayList<>();
		// Depth first, each container before its children.
		for (Component child : c.getComponents()) {
			if (cls.isInstance(child))
				found.add(cls.cast(child));
			if (child instanceof Container)
				found.addAll(findAll((Container) child, cls));
		}
		return found;
	}

	/**
	 * Runs the action on the event thread and closes the first dialog it opens.
	 * 
	 * @return the title of the dialog that was closed, or null if none opened.
	 */
	public static synchronized String runClosingDialog(Runnable action) throws Exception {
		AtomicReference<String> title = new AtomicReference<>();
		AtomicBoolean done = new AtomicBoolean();
		Thread closer = new Thread(() -> {
			while (title.get() == null && !done.get()) {
				for (Window w : Window.getWindows())
					if (w instanceof JDialog && w.isShowing()) {
						title.set(((JDialog) w).getTitle());
						SwingUtilities.invokeLater(w::dispose);
					}
				try {
					Thread.sleep(50);
				} catch (InterruptedException e) {
					return;
				}
			}
		});
		closer.start();
		SwingUtilities.invokeAndWait(action);
		done.set(true);
		closer.join();
		return title.get();
	}
}
