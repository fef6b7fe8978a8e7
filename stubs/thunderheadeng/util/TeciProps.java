// Stand-in for the vendor library class thunderheadeng.util.TeciProps (not available): written from its callers.
package thunderheadeng.util;

import java.util.prefs.Preferences;

/** The user's preferences, kept between runs (java.util.prefs), each under a string key. */
public class TeciProps {
	private static final Preferences s_prefs = Preferences.userNodeForPackage(TeciProps.class);

	private TeciProps() {
	}

	/** A preference: its key and the type of value stored under it. */
	public static class Prop<T> {
		public final String key;

		public Prop(String key) {
			this.key = key;
		}
	}

	public static int getInt(String key, int def) {
		return s_prefs.getInt(key, def);
	}

	public static void putInt(String key, int value) {
		s_prefs.putInt(key, value);
	}
}
