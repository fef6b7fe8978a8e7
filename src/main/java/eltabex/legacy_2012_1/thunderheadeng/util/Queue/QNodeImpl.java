package eltabex.legacy_2012_1.thunderheadeng.util.Queue;

/**
 * Represents a node in the Queue data structure.
 * This class is made completely public for efficiency reasons,
 * because the general purpose Queue is used by many other
 * custom queues. Keep in mind that the user is responsible for
 * correct use of this class.
 * <pre>
 * QNodeImpl is constructed like this.
 *             _________                _________
 * HEAD ---->  |elem   |      ---->    |elem   |   <----- TAIL
 *             |next   |      <----    |next   |
 *             |prev   |               |prev   |
 *             ---------                ---------
 * An empty queue will have its head marked "null".
 * </pre>
*/
public class QNodeImpl {

	/** Reference to the respective element. */
	public Object elem;

	/** Reference to the previous element. */
	public QNodeImpl prev;
	/**
	 * Reference to the next element; null at the tail.
	 */
	public QNodeImpl next;

	/**
	 * Represents a node in a queue.
	 */
	public QNodeImpl(Object in_elem){
		elem = in_elem;
		prev = null;
		next = null;
	}

	/**
	 * Represents a node in a queue with the previous and next nodes
	 * defined.
	 */
	public QNodeImpl(Object in_elem, QNodeImpl in_prev, QNodeImpl in_next){
		elem = in_elem;
		prev = in_prev;
		next = in_next;
	}

	/**
	 * Removes this node from the Q. Nothing else happens. Other threads
	 * might still have references to this obj and might continue to
	 * access it.
	 */
	public void remove(){
    // Both neighbours must be non-null, so only an interior node can unlink itself. Head and tail
    // are unlinked by their queue.
    next.prev = prev;
    prev.next = next;
		next = null;
		prev = null;
	}

	/** Inserts this node between the two input nodes. */
	public void insert(QNodeImpl in_prev, QNodeImpl in_next){
		// Does not touch the queue's head or tail references. Both input nodes must be non-null.
		in_next.prev = this;
		in_prev.next = this;
		prev = in_prev;
		next = in_next;
	}
}
