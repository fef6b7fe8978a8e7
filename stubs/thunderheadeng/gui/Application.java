// Stand-in for the vendor library class thunderheadeng.gui.Application (not available): written from its callers.
package thunderheadeng.gui;

import javax.swing.JFrame;

/**
 * Base of a Swing desktop application: one instance per process, with a main frame.
 */
public abstract class Application {
	private static Application s_app;
	private String d_workingDir = System.getProperty("user.dir");

	protected Application() {
		s_app = this;
	}

	public static Application getApp() {
		return s_app;
	}

	/** The application's main frame, or null when it runs without a window. */
	public abstract JFrame getActiveFrame();

	public JFrame getMainFrame() {
		return getActiveFrame();
	}

	/** @return the folder the file dialogs start in. */
	public String getWorkingDir() {
		return d_workingDir;
	}

	public void setWorkingDir(String dir) {
		d_workingDir = dir;
	}
}
