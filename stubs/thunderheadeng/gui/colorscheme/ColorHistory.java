// Stand-in for the vendor library class thunderheadeng.gui.colorscheme.ColorHistory (not available): written from its callers.
package thunderheadeng.gui.colorscheme;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The colours the user chose or picked lately, oldest first, each once. */
public class ColorHistory {
	private static final int MAX = 16;
	private static final List<Color> s_colors = new ArrayList<>();

	private ColorHistory() {
	}

	/** Makes c the most recent colour. */
	public static void add(Color c) {
		s_colors.remove(c);
		s_colors.add(c);
		if (s_colors.size() > MAX)
			s_colors.remove(0);
	}

	/** @return the recent colours, the most recent last. */
	public static List<Color> get() {
		return Collections.unmodifiableList(s_colors);
	}
}
