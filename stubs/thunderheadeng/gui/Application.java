// Stand-in for the vendor library class thunderheadeng.gui.Application (not available): written from its callers.
package thunderheadeng.gui;

import javax.swing.JFrame;

/**
 * Base of a Swing desktop application: one instance per process, with a main frame.
 */
public abstract class Application {
	private static Application s_app;

	protected Application() {
		s_app = this;
	}

	public static Application getApp() {
		return s_app;
	}

	/** The application's main frame, or null when it runs without a window. */
	public abstract JFrame getActiveFrame();
}
