package eltabex;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Translation of the texts the user sees: looked up in the resource bundle eltabex/Intl for the default locale;
 * a text with no translation is shown as written.
 */
public class Intl {
	private static ResourceBundle s_bundle;
	private static boolean s_loaded;

	public static String intl(String text) {
		if (!s_loaded) {
			s_loaded = true;
			try {
				s_bundle = ResourceBundle.getBundle("eltabex.Intl");
			} catch (MissingResourceException e) {
				s_bundle = null;
			}
		}
		if (s_bundle != null && text != null && s_bundle.containsKey(text))
			return s_bundle.getString(text);
		return text;
	}
}
