/*
 * Checks that an Events instance records added objects by type, so that asking for a class reports
 * every added object that is an instance of it, subclasses included. The assertions sit in an
 * observer's update callback, registered before the eight objects are added between pause and
 * resume.
 */
package eltabex.legacy_2012_1.thunderheadeng.util.test;

import java.util.Set;

import junit.framework.Assert;
import junit.framework.TestCase;

import eltabex.legacy_2012_1.thunderheadeng.util.Sets;

import thunderheadeng.util.Events;
import thunderheadeng.util.IEventObserver;
import thunderheadeng.util.IdentityHashSet;

public class EventsTest extends TestCase {
	/**
	 * Two small hierarchies, A with AA and AB and B with BA and BB, give objects whose type
	 * queries must take in subtypes.
	 */
	private static class A {
	}

	private static class B {
	}

	private static class AA extends A {
	}

	private static class AB extends A {
	}

	private static class BA extends B {
	}

	private static class BB extends B {
	}
	
	private final A a1 = new A();
	private final A a2 = new A();
	private final AA aa1 = new AA();
	private final AA aa2 = new AA();
	private final AB ab1 = new AB();
	private final AB ab2 = new AB();
	private final B b1 = new B();
	private final B b2 = new B();
	private final BA ba1 = new BA();
	private final BA ba2 = new BA();
	private final BB bb1 = new BB();
	private final BB bb2 = new BB();

	private final Object EVT1 = new Object();
	private final Object EVT2 = new Object();
	private final Object EVT3 = new Object();
	private Events events;

	@Override
	protected void setUp() throws Exception {
		events = new Events();
	}
	

	public void testCompositeRecords() {
		// Of these eight objects, five are instances of A (a1, a2, aa1, ab1, ab2) and two of BB,
		// and none is a BA, which gives the expected counts 8, 5 and 2 and the unmodified BA
		// record.
		final Set<Object> addObjs = Sets.fromArrayIHS(new Object[]{a1, a2, aa1, ab1, ab2, b1, bb1, bb2});
		events.addObserver(new IEventObserver() {
			public void update(Events events) {
				Assert.assertFalse(events.getEvents(BA.class).isModified());
				
				Assert.assertTrue(events.getEvents(Object.class).isModified());
				// assertSame on small int counts passes because boxing reuses the cached Integer
				// for values from -128 to 127.
				Assert.assertSame(8, events.getEvents(Object.class).getAddedObjs().size());
				Assert.assertTrue(events.getEvents(Object.class).getAddedObjs().contains(ab1));
				Assert.assertTrue(events.getEvents(Object.class).getAddedObjs().contains(a1));
				Assert.assertFalse(events.getEvents(Object.class).getAddedObjs().contains(ba1));
				
				Assert.assertTrue(events.getEvents(A.class).isModified());
				Assert.assertSame(5, events.getEvents(A.class).getAddedObjs().size());
				Assert.assertTrue(events.getEvents(A.class).getAddedObjs().contains(a1));
				Assert.assertTrue(events.getEvents(A.class).getAddedObjs().contains(a2));
				Assert.assertTrue(events.getEvents(A.class).getAddedObjs().contains(aa1));
				Assert.assertTrue(events.getEvents(A.class).getAddedObjs().contains(ab1));
				Assert.assertTrue(events.getEvents(A.class).getAddedObjs().contains(ab2));
				Assert.assertFalse(events.getEvents(A.class).getAddedObjs().contains(b1));
				Assert.assertFalse(events.getEvents(A.class).getAddedObjs().contains(bb1));
				Assert.assertFalse(events.getEvents(A.class).getAddedObjs().contains(ba2));

				Assert.assertTrue(events.getEvents(B.class).isModified());
				
				Assert.assertTrue(events.getEvents(BB.class).isModified());
				Assert.assertSame(2, events.getEvents(BB.class).getAddedObjs().size());
				Assert.assertTrue(events.getEvents(BB.class).getAddedObjs().contains(bb1));
				Assert.assertTrue(events.getEvents(BB.class).getAddedObjs().contains(bb2));
				
				// Rebuilds the reported objects as a set, so the final check compares membership
				// with addObjs whatever the iteration order.
				Set<Object> set = new IdentityHashSet<Object>();
				for (Object o : events.getEvents(Object.class).getAddedObjs()) {
					set.add(o);
				}
				Assert.assertEquals(addObjs, set);
			}
		});
		// The observer expects all eight adds in one set of records, so the adds are wrapped
		// between pause and resume.
		events.pause();
		for (Object o : addObjs) {
			events.added(o);
		}
		events.resume();
	}
}
