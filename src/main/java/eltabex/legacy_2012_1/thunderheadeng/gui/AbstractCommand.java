package eltabex.legacy_2012_1.thunderheadeng.gui;

import java.net.URL;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * An implementation of the Command interface with support for the static name
 * status string and the static icon status object. This class also simplifies
 * building these objects from a URL and name.
 * 
 * 
 */
public abstract class AbstractCommand extends Command {

	String d_name;
	Icon d_icon;
	
	public AbstractCommand( String name, URL u, int iconSize ) {
		d_name = name;
		if( u != null ) d_icon = new ImageIcon( u );
	}
		
	/**
	 * A static name and icon path command, both of which can be null. The
	 * icon path is relative to the class using this command. It should be
	 * something like "../some/path/to/image.png".
	 */
	public AbstractCommand( String name, String iconPath ) {
		d_name = name;
		d_icon = null;
		
		if( iconPath != null && !iconPath.equals( "" ) ) {

			// Resolved relative to the runtime subclass's package, not this class. A missing
			// resource leaves the icon null.
			URL u = getClass( ).getResource( iconPath );
			if( u != null ) d_icon = new ImageIcon( u );
		}
	}
	
	public String name( ) { return d_name; }
	public Icon icon( ) { return d_icon; }

	/**
	 * Commands are enabled and selected unless a subclass overrides these.
	 */
	public boolean isEnabled( ) { return true; }
	public boolean isSelected( ) { return true; }
	
	public void updateStatus( ) {
		/* by default does nothing */
	}
	
	public String helpText( ) { return ""; }
}
