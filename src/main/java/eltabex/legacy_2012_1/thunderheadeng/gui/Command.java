package eltabex.legacy_2012_1.thunderheadeng.gui;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.Icon;

public abstract class Command {
    protected boolean d_breakCommandChain;
    
    /** 
     * Allows break "after" command is executed
     */
    public boolean breakCommandChain() {
	return d_breakCommandChain;
    }

    /**
     * command name
     */
    public abstract String name();
    /**
     * command icon - override as needed
     */
    public Icon icon() {
	return null;
    }

    /**
     * command execution - update state as necessary
     * override as necessary.
     */
    public void execute() {
	// The flag is cleared on every run. Subclasses that want to break the chain must set it after
	// calling super.execute().
	d_breakCommandChain = false;
    }

    /**
     * is the command enabled
     */
    public abstract boolean isEnabled();

    /**
     * is it selected
     */
    public abstract boolean isSelected();

    /**
     * called before the menu is shown to allow for status updates
     */
    public abstract void updateStatus();

    /**
     * help text for this command
     */
    public String helpText() {
	return "";
    }

    // merge two lists of commands; a command in b replaces one in a with
    // the same name
    static public Command[] merge(Command[] a, Command[] b) {
	// A null name is keyed as "", so all unnamed commands collapse into one. Later entries win,
	// including duplicates within a. The result follows Hashtable order, not input order.
	Hashtable items = new Hashtable();
	String temp_name;

	for (int i = 0; i < a.length; i++) {
	    temp_name = a[i].name();
	    items.put((temp_name != null ? temp_name : ""), a[i]);
	}

	for (int i = 0; i < b.length; i++) {
	    temp_name = b[i].name();
	    items.put((temp_name != null ? temp_name : ""), b[i]);	    
	}
	
	Command[] list = new Command[items.size()];
	Enumeration e = items.elements();
	for (int i = 0; e.hasMoreElements(); i++) {
	    list[i] = (Command)e.nextElement();
	}

	return list;
    }
}
