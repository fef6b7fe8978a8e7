// Vendor library class thunderheadeng.gui.Comm, moved here from the 2012 copy in legacy_2012_1.
package thunderheadeng.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Observable;
import java.util.Observer;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class Comm extends 
    Observable 
    implements DocumentListener, KeyListener, ActionListener, Observer {

    /**
     * marks this object as changed and sends msg to its observers.
     * @param msg the data to send
     */
    public void touch(Object msg) {
	setChanged();
	notifyObservers(msg);
    }

    public void insertUpdate(DocumentEvent e) {
	touch(e);
    }

    public void removeUpdate(DocumentEvent e) {
	touch(e);
    }

    public void changedUpdate(DocumentEvent e) {
	touch(e);
    }

    public void keyTyped(KeyEvent e) {
	touch(e);
    }

    public void keyPressed(KeyEvent e) {
	touch(e);
    }

    public void keyReleased(KeyEvent e) {
	touch(e);
    }

    public void actionPerformed(ActionEvent e) {
	touch(e);
    }

    public void update(Observable observable, Object msg) {
	touch(msg);
    }
}
