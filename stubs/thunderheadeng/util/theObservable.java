// Vendor library class thunderheadeng.util.theObservable, moved here from the 2012 copy in legacy_2012_1.
package thunderheadeng.util;

import java.util.Observable;
import java.util.Observer;

public class theObservable extends Observable
{
	
	public theObservable() {
		d_pauseCounter = 0;
		d_weakObservers = null;
	}
	
	// ------------------------------------------------------------------------------------------------
	// Add a weak observer object.
	//
	public synchronized void addWeakObserver( Observer o ) {
		// Create observer set if first
		if ( d_weakObservers == null ) {
			d_weakObservers = new WeakHashSet<Observer>();
		}
		d_weakObservers.add( o );
	}

	@Override
	public synchronized void deleteObserver( Observer o )
	{
		// Try weak observers first
		if ( d_weakObservers == null || !d_weakObservers.remove(o) ) {
			super.deleteObserver( o );
		}
		else if ( d_weakObservers.isEmpty() ) {
			d_weakObservers = null;
		}
	}

	@Override
	public synchronized void deleteObservers()
	{
		super.deleteObservers();
		if ( d_weakObservers != null ) {
			d_weakObservers.clear();
		}
	}

	@Override
	public synchronized int countObservers() {
		return super.countObservers() + ( ( d_weakObservers == null ) ? 0 : d_weakObservers.size() );
	}
	
	@Override
	public void notifyObservers() {
		// Public notification is disabled; notifications go through tryFireNotification.
	}

	@Override
	public void notifyObservers( Object arg ) {
		// Public notification is disabled; notifications go through tryFireNotification.
	}
	
	// ------------------------------------------------------------------------------------------------
	// Fire the notification.
	private void fireNotification( Object arg ) {
		setChanged();
		super.notifyObservers( arg );
		
		// Propagate along weak observers as well
		if ( d_weakObservers != null ) {
			for ( Observer o : d_weakObservers ) {	
				o.update( this, arg );
			}
		}
	}
	
	// ------------------------------------------------------------------------------------------------
	// Pause notifications.
	//
	public void pause() {
		d_pauseCounter++;
	}
	
	// ------------------------------------------------------------------------------------------------
	// Resume notifications and, if required, fires the notification.
	//
	public boolean resume() {
		d_pauseCounter--;
		assert( d_pauseCounter >= 0 );
		return tryFireNotification(null);
	}
	
	// ------------------------------------------------------------------------------------------------
	// Fire the notification if not paused and changed.
	//
	protected boolean tryFireNotification() {
		return tryFireNotification(null);
	}

	// ------------------------------------------------------------------------------------------------
	// Fire the notification if not paused and changed.
	//
	protected boolean tryFireNotification( Object arg ) {
		if ( (d_pauseCounter == 0) && hasChanged() ) {
			fireNotification( arg );
			return true;
		}
		else {
			return false;
		}
	}
	
	// ------------------------------------------------------------------------------------------------
	// Instance data, fields.
	//
	
	/**
	 * Counts the nested pause requests.
	 */
	private int d_pauseCounter;
	
	/**
	 * The set of weak observers.
	 */
	private WeakHashSet<Observer> d_weakObservers;
}
