// Stand-in for the vendor library class thunderheadeng.gui.RobotExec (not available): written from its callers.
package thunderheadeng.gui;

import java.awt.AWTException;
import java.awt.Robot;
import java.awt.event.InputEvent;
import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Plays a recorded GUI script with java.awt.Robot, one command a line: {@code move X Y}, {@code press B},
 * {@code release B} (mouse button 1-3), {@code keypress CODE}, {@code keyrelease CODE} (KeyEvent codes),
 * {@code delay MS}; blank lines and lines starting with # are skipped.
 */
public class RobotExec {
	public RobotExec(String script, boolean waitForIdle) throws FileNotFoundException {
		this(new FileInputStream(script), waitForIdle);
	}

	public RobotExec(URL script, boolean waitForIdle) throws FileNotFoundException {
		this(open(script), waitForIdle);
	}

	private static InputStream open(URL script) throws FileNotFoundException {
		if (script == null)
			throw new FileNotFoundException("no script");
		try {
			return script.openStream();
		} catch (IOException e) {
			throw new FileNotFoundException(script + ": " + e.getMessage());
		}
	}

	/**
	 * @param waitForIdle
	 *            true to wait until the event queue is idle after each command.
	 */
	private RobotExec(InputStream script, boolean waitForIdle) throws FileNotFoundException {
		try (BufferedReader in = new BufferedReader(new InputStreamReader(script, StandardCharsets.UTF_8))) {
			Robot robot = new Robot();
			for (String line; (line = in.readLine()) != null;) {
				String[] w = line.trim().split("\\s+");
				if (w[0].isEmpty() || w[0].startsWith("#"))
					continue;
				int a = w.length > 1 ? Integer.parseInt(w[1]) : 0;
				switch (w[0]) {
				case "move":
					robot.mouseMove(a, Integer.parseInt(w[2]));
					break;
				case "press":
					robot.mousePress(InputEvent.getMaskForButton(a));
					break;
				case "release":
					robot.mouseRelease(InputEvent.getMaskForButton(a));
					break;
				case "keypress":
					robot.keyPress(a);
					break;
				case "keyrelease":
					robot.keyRelease(a);
					break;
				case "delay":
					robot.delay(a);
					break;
				default:
					throw new IllegalArgumentException("unknown script command: " + line);
				}
				if (waitForIdle)
					robot.waitForIdle();
			}
		} catch (IOException | AWTException e) {
			throw new IllegalStateException(e);
		}
	}
}
