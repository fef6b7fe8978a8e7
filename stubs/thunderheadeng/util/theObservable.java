// Stand-in for the vendor library class thunderheadeng.util.theObservable (not available): written from its callers.
package thunderheadeng.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;
import java.util.WeakHashMap;

/** An Observable that can also hold observers weakly; subclasses notify through {@link #tryFireNotification}. */
@SuppressWarnings("deprecation")
public class theObservable extends Observable {
	private final Set<Observer> d_weakObservers = Collections.newSetFromMap(new WeakHashMap<Observer, Boolean>());

	/** Adds an observer that is dropped once nothing else refers to it. */
	public synchronized void addWeakObserver(Observer o) {
		d_weakObservers.add(o);
	}

	/** Notifies all observers with the argument if {@link #setChanged()} was called since the last notification. */
	protected boolean tryFireNotification(Object arg) {
		if (!hasChanged())
			return false;
		super.notifyObservers(arg);
		for (Observer o : new ArrayList<>(d_weakObservers))
			o.update(this, arg);
		return true;
	}
}
