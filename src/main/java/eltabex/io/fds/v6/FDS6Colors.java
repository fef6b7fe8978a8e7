/*
 * Loads named colors once, at class initialization, from the fdscolors.csv resource in this
 * class's package into two maps for lookup by name and by color. If the resource is missing, every
 * lookup returns null.
 */
package eltabex.io.fds.v6;

import java.awt.Color;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

public class FDS6Colors {
	public static final String INVISIBLE = "INVISIBLE";
	private static final Map<String, Color> s_nameColorMap = new HashMap<String,Color>();
	/**
	 * When several names share one color, the last line read wins here.
	 */
	private static final Map<Color, String> s_colorNameMap = new HashMap<Color, String>();

	static {
		readColors();
	}

	public static Color getColor(String name) {
		return s_nameColorMap.get(name);
	}

	public static String getName(Color color) {
		return s_colorNameMap.get(color);
	}

	private static void readColors() {
		try {		
			InputStream stream = FDS6Colors.class.getResourceAsStream("fdscolors.csv");
			if (stream == null) {
				System.err.println("fdscolors.csv resource could not be found.");
				return;
			}
			BufferedReader reader = new BufferedReader(
				new InputStreamReader(stream));
			while (true) {
				if (readColor(reader) == false)
					break;
			}
			reader.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private static boolean readColor(BufferedReader reader) throws Exception {
		String s = reader.readLine();
		if (s == null)
			return false;

		// Lines are name,red,green,blue with an optional alpha; shorter lines are skipped, and
		// "Gray,128,128,128" gets alpha 255.
		String[] items = s.split("\\,");
		if (items == null || items.length < 4)
			return true;

		String name = items[0];
		int red     = Integer.parseInt(items[1]);
		int green   = Integer.parseInt(items[2]);
		int blue    = Integer.parseInt(items[3]);

		int alpha = 255;
		if (items.length > 4)
			alpha = Integer.parseInt(items[4]);

		add(name,red,green,blue,alpha);
		return true;
	}

	private static void add(String name, int red, int green, int blue, int alpha) {
		Color color = new Color(red,green,blue,alpha);
		s_nameColorMap.put(name,color);
		s_colorNameMap.put(color,name);
	}
}
