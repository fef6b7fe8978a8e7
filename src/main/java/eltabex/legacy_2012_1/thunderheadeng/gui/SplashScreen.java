package eltabex.legacy_2012_1.thunderheadeng.gui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.URL;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JWindow;

/**
 * A simple splash screen for showing app info on startup.
 */

public class SplashScreen {

    /**
     * Default minimum display time in milliseconds, used by the one-argument constructor.
     */
    private final static int DefaultMillisVisible = 7000;
    private JWindow      d_splash;
    private URL          d_imageURL;
    private int          d_minMillisVisible;
    private int          d_hideCount = 0;

    public SplashScreen(URL url) {
        this(url, DefaultMillisVisible);
    }

	/**
	 * Create a Splash Screen for use during application startup.
	 *
	 * @param url           The URL of the image file to serve as the splash
	 *                      screen image.
	 * @param minMilliseconds   Minimum amount of time in milliseconds to
	 *                          display the splash screen.
	 */
	public SplashScreen(URL url, int minMilliseconds) {
		d_imageURL = url;
		d_minMillisVisible  = minMilliseconds;
		showSplash();
	}

    public JWindow getWindow() {
        return d_splash;
    }

    /**
     * Builds a new borderless window on each call and centres it on the screen. For example, a
     * 1920x1080 screen and a 400x300 image give the location 760,390. A click anywhere on it hides
     * it.
     */
    public void showSplash() {
        d_splash = new JWindow();
        JLabel label = new JLabel(new ImageIcon(Toolkit.getDefaultToolkit().createImage(d_imageURL)));
        label.setBorder(BorderFactory.createLineBorder(Color.black));
        d_splash.getContentPane().add(label);
        d_splash.pack();
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        d_splash.setLocation(screenSize.width/2 - d_splash.getSize().width/2,
                             screenSize.height/2 - d_splash.getSize().height/2);
        d_splash.addMouseListener(new MouseAdapter() {
                public void mouseClicked(MouseEvent e) {
                    hideSplash();
                }
            });
        d_splash.setVisible(true);
    }

    public void toFront() {
        if (d_splash != null) d_splash.toFront();
    }
	
    public void hideSplash() {
        d_hideCount++;
        if (d_hideCount <= 0) return;
        if (d_splash != null) {
            d_splash.setVisible(false);
            d_splash.dispose();
            // Clearing the reference makes later hideSplash and toFront calls do nothing.
            d_splash = null;
        }
    }

} // SplashScreen
