/*
 * Counts the events delivered to update so tests can assert how many fired. ensureEvent(count)
 * fails on a mismatch and otherwise resets the counter, so each check measures only the events
 * since the previous passing check.
 */
package eltabex.domain.test;

import org.junit.Assert;

import thunderheadeng.util.Events;
import thunderheadeng.util.IEventObserver;

public class TestListener implements IEventObserver {
	private int d_eventCount = 0;
	
	public int getEventCount() { return d_eventCount; }
	
	public void ensureNoEvent() {
		if (d_eventCount != 0) Assert.fail("An unexpected DomainChanged event was fired.");
	}
	public void ensureEvent(int count) {
		if (d_eventCount != count) {
			Assert.fail("Expected " + count + " events, received " + d_eventCount + ".");
		}
		d_eventCount = 0;
	}
	public void ensureEvent() { ensureEvent(1); }
	
	public void update(Events e) { ++d_eventCount; }
}
