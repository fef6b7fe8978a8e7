/*
 * Walks several iterables one after another as one sequence, skipping empty ones. hasNext and next
 * both call update, which moves on to the next iterable that has elements, and d_lastIt remembers
 * which sub-iterator produced the last element so that remove goes there.
 */
package eltabex.legacy_2012_1.thunderheadeng.util;

import java.util.Arrays;
import java.util.Iterator;

/**
 * Iterates over a collection, each element of which is an iterable.
 * Thus, iterates over a composite iteration queue.
 */
public class CompositeIterator<E> implements Iterator<E> {
   
    private Iterator<? extends Iterable<? extends E>> d_collIt;
    private Iterator<? extends E>                    d_currIt;
    private Iterator<? extends E>                    d_lastIt;
    
    /** 
     * iterate through iterables. 
     * @param iterables
     */
    public CompositeIterator(final Iterable<? extends E>... iterables) {
        this(Arrays.asList(iterables));
    }
    
    
    public CompositeIterator(final Iterable<? extends Iterable<? extends E>> coll) {
    	d_collIt = coll.iterator();
    	d_currIt = null;
    }

    
    /**
     * Updates the current sub-iterator.
     */
    protected void update() {
        // Keeps the current sub-iterator while it still has elements, so repeated hasNext calls do
        // not skip ahead.
        if (d_currIt != null && d_currIt.hasNext())
            return;
        
        d_currIt = null;
        
        while (d_collIt.hasNext()) {
            final Iterator<? extends E> it = d_collIt.next().iterator();
            if (it.hasNext()){
            	d_currIt = it;
            	break;
            }
        }
    }


	@Override
	public boolean hasNext() {
		update();
		return d_currIt != null;
	}

	@Override
	public E next() {
		update();
        d_lastIt = d_currIt;
        // Once every iterable is exhausted, this returns null.
        return d_currIt == null ? null : d_currIt.next();
	}

	@Override
	public void remove() {
		// Does nothing until next has been called once.
		if (d_lastIt != null)
			d_lastIt.remove();
	}

	

}
