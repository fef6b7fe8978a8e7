// Stand-in for the vendor library class thunderheadeng.gui.guiUtil (not available): written from its callers.
package thunderheadeng.gui;

import java.awt.Cursor;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.Toolkit;
import java.net.URL;

import javax.swing.ImageIcon;

/** Swing helpers of the widget kit. */
public class guiUtil {
	private guiUtil() {
	}

	/**
	 * @return a cursor made from the image resource at path (class path) with its hot spot at (x, y); the cross-hair
	 *         cursor when the image is missing or there is no screen
	 */
	public static Cursor createCursor(String name, String path, int x, int y) {
		URL url = guiUtil.class.getClassLoader().getResource(path);
		if (url == null || GraphicsEnvironment.isHeadless())
			return Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR);
		return Toolkit.getDefaultToolkit().createCustomCursor(new ImageIcon(url).getImage(), new Point(x, y), name);
	}
}
