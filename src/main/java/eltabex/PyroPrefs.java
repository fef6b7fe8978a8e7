package eltabex;

/**
 * The program's preferences: each is a class whose key names it in the user's preferences store.
 */
public class PyroPrefs {
	/** Width of the slices dialog when it was last closed. */
	public static class LastSlcfDlgSizeX {
		public static final String key = "LastSlcfDlgSizeX";
	}

	/** Height of the slices dialog when it was last closed. */
	public static class LastSlcfDlgSizeY {
		public static final String key = "LastSlcfDlgSizeY";
	}
}
