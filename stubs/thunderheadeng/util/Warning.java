// Stand-in for the vendor library class thunderheadeng.util.Warning (not available): written from its callers.
package thunderheadeng.util;

import java.io.Serializable;

/**
 * A warning for the user: what the problem is and what was done about it, one row of a {@link WarningReport}.
 */
public class Warning implements Serializable {
	private static final long serialVersionUID = 1L;

	private final String[] d_info;

	public Warning(String problem, String action) {
		d_info = new String[] { problem, action };
	}

	/** @return the classes of the information columns a warning has, in the order of {@link #getInfo(int)}. */
	public static Class<?>[] getWarningInfoTypes() {
		return new Class<?>[] { String.class, String.class };
	}

	/** @return column <code>col</code> of the warning: 0 the problem, 1 the action taken. */
	public Object getInfo(int col) {
		return d_info[col];
	}

	@Override
	public String toString() {
		return d_info[1] == null || d_info[1].isEmpty() ? d_info[0] : d_info[0] + " -- " + d_info[1];
	}
}
