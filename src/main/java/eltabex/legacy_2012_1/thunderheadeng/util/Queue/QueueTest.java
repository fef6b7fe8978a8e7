package eltabex.legacy_2012_1.thunderheadeng.util.Queue;

import java.util.Enumeration;
import java.util.NoSuchElementException;

import junit.framework.TestCase;

/**
 * Test class for Unit Testing
 */
public class QueueTest extends TestCase {

  private Queue d_qimpl_1;
  private Queue d_qimpl_2;
	private Queue d_uniq;

	/** Constructor */
	public QueueTest(String name) {
		super(name);
	}

	/** Initializes the test fixture for each test in this class */
	public void setUp() {
	  d_qimpl_1 = new QImpl();
    // A maximum of 7 is above the four elements added below, so nothing is dropped.
    d_qimpl_2 = new QImpl(7);

    d_qimpl_2.insertFirst(new String("This is second."));
    // Going in at the head puts this before "This is second.", giving the order checked in
    // testAccessors.
    d_qimpl_2.insertFirst(new String("Casey is First."));
    d_qimpl_2.insertLast(new String("This is just a line..."));
    d_qimpl_2.insertLast(new String("This is last."));
    
		d_uniq = new UniqQImpl(13);

		// Register some strings and see if the filtering actually works.
		String string1 = new String("Casey is First.");
		d_uniq.insertFirst(string1);
		// The same object again replaces the first entry rather than adding one.
		d_uniq.insertFirst(string1);
		// An equal but distinct String. The unique queue matches it by equals, so the size stays
		// 1.
		d_uniq.insertFirst(new String("Casey is First."));
	}
	
	/** Tests the sizes and maximum sizes of the queues. */
	public void testSizes() {
    assertEquals(0, d_qimpl_1.size());
    assertEquals(Integer.MAX_VALUE,((QImpl)d_qimpl_1).getMaxSize());
    assertEquals(4, d_qimpl_2.size());
    assertEquals(7,((QImpl)d_qimpl_2).getMaxSize());
    assertEquals(1, d_uniq.size());
    assertEquals(13,((QImpl)d_uniq).getMaxSize());
	}

	/** Tests to see if the enumeration finds the elements in the queue. */
	public void testAccessors() {
    try {
      d_qimpl_1.firstElement();
      fail("Should throw NoSuchElementException.");
    } catch (NoSuchElementException nsee) {
    }
    try {
      d_qimpl_1.lastElement();
      fail("Should throw NoSuchElementException.");
    } catch (NoSuchElementException nsee) {
    }
    
    Enumeration enumr = d_qimpl_2.elements();
    assertEquals("Casey is First.", enumr.nextElement());
    assertEquals("This is second.", enumr.nextElement());
    assertEquals("This is just a line...", enumr.nextElement());
    assertEquals("This is last.", enumr.nextElement());

    assertEquals("Casey is First.", d_uniq.elements().nextElement());
	}
}
