package eltabex;

import java.awt.Component;
import java.awt.Window;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

/**
 * Drives the main window's menus the way a user does, and closes the message boxes they open.
 */
public class GuiTestUtil {
	/** Clicks the menu item with the given path, e.g. "Edit", "Undo"; fails if it is missing or disabled. */
	public static void click(EltaBex app, String... path) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			JMenuItem item = find(app.getActiveFrame().getJMenuBar(), path);
			if (item instanceof JMenu)
				throw new AssertionError("not an item: " + String.join(" > ", path));
			JMenu top = (JMenu) find(app.getActiveFrame().getJMenuBar(), path[0]);
			for (javax.swing.event.MenuListener l : top.getMenuListeners())
				l.menuSelected(new javax.swing.event.MenuEvent(top));
			if (!item.isEnabled())
				throw new AssertionError("disabled: " + String.join(" > ", path));
			item.doClick(0);
		});
	}

	/** @return the menu item with the given path, or fails. */
	public static JMenuItem find(JMenuBar bar, String... path) {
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
	 * Runs the action on the event thread; the first dialog it opens is given to the handler (on the event thread),
	 * which must close it.
	 */
	public static void runWithDialog(Runnable action, IDialogHandler handler) throws Exception {
		AtomicBoolean done = new AtomicBoolean();
		AtomicReference<Exception> failure = new AtomicReference<>();
		Thread watcher = new Thread(() -> {
			while (!done.get()) {
				for (Window w : Window.getWindows())
					if (w instanceof JDialog && w.isShowing()) {
						try {
							SwingUtilities.invokeAndWait(() -> {
								try {
									handler.handle((JDialog) w);
								} catch (Exception e) {
									failure.set(e);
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
		SwingUtilities.invokeAndWait(action);
		done.set(true);
		watcher.join();
		if (failure.get() != null)
			throw failure.get();
	}

	/** @return the components of the given class inside c, in layout order. */
	public static <T extends Component> java.util.List<T> findAll(java.awt.Container c, Class<T> cls) {
		java.util.List<T> found = new java.util.ArrayList<>();
		for (Component child : c.getComponents()) {
			if (cls.isInstance(child))
				found.add(cls.cast(child));
			if (child instanceof java.awt.Container)
				found.addAll(findAll((java.awt.Container) child, cls));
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
