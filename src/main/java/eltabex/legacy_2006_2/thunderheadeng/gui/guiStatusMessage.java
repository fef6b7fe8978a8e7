package eltabex.legacy_2006_2.thunderheadeng.gui;

import java.util.Iterator;

import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

import thunderheadeng.util.WeakHashSet;

/** A PlainDocument that allows listeners
 * Do we need to prevent more than one line?
 */
public class guiStatusMessage extends PlainDocument{
	private final WeakHashSet<guiStatusMessageListener> d_listeners =
		new WeakHashSet<guiStatusMessageListener>();
	
	/** Sets the message (string) and notifies listeners
	 */
	public void setMessage(String s){
		try{
			// The old text is read and the new text inserted under one write lock, so both belong
			// to the same change.
			writeLock();
			String old = getText(0, getLength());
			remove(0, getLength());
			insertString(0, s, null);
			writeUnlock();
			
			// Listeners run after the lock is released and get both the old and the new text.
			Iterator<guiStatusMessageListener> i = d_listeners.iterator();
			while(i.hasNext()){
				(i.next()).statusMessageChanged(old, s);
			}
		}
		catch(BadLocationException ble){
			System.out.println(ble.offsetRequested());
			ble.printStackTrace();
			assert false;
		}
	}
	
	/** Adds a listener that is notified when the message changes
	 */
	public void addStatusListener(guiStatusMessageListener l){
		d_listeners.add(l);
	}
	
	/** Removes a previously added listener
	 */
	public void removeStatusListener(guiStatusMessageListener l){
		d_listeners.remove(l);
	}
}
