// Stand-in for the host program's loader API class pyroloader.PyroLoadOptions (not available): written from its callers.
package pyroloader;

import java.awt.Frame;

/** What the host asks of a read: its name and folder, its window, the geometry types it takes. */
public class PyroLoadOptions {
	private final String d_appName;
	private final String d_installDir;
	private final Frame d_activeFrame;
	private final int[] d_supportedGeomTypes;
	private final boolean d_cutHoles;
	private final boolean d_includeDisabled;

	/**
	 * @param supportedGeomTypes
	 *            the {@link IPyroGeom} types the host takes; other geometry is exploded into these.
	 */
	public PyroLoadOptions(String appName, String installDir, Frame activeFrame, int[] supportedGeomTypes,
			boolean cutHoles, boolean includeDisabled) {
		d_appName = appName;
		d_installDir = installDir;
		d_activeFrame = activeFrame;
		d_supportedGeomTypes = supportedGeomTypes.clone();
		d_cutHoles = cutHoles;
		d_includeDisabled = includeDisabled;
	}

	public String getAppName() {
		return d_appName;
	}

	public String getInstallDir() {
		return d_installDir;
	}

	/** @return the host's window, or null. */
	public Frame getActiveFrame() {
		return d_activeFrame;
	}

	public int[] getSupportedGeomTypes() {
		return d_supportedGeomTypes.clone();
	}

	/** @return true to cut holes out of the obstructions. */
	public boolean cutHoles() {
		return d_cutHoles;
	}

	/** @return true to hand out objects disabled for output too. */
	public boolean includeDisabled() {
		return d_includeDisabled;
	}
}
