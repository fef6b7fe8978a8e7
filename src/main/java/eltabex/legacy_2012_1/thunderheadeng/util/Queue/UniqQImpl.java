package eltabex.legacy_2012_1.thunderheadeng.util.Queue;

import java.util.Hashtable;

/**
 * A Queue implementation. Only allows a unique element to be in the queue.
 * When a duplicate element is inserted, the element that is already
 * in there is removed from the queue first.
 * In short insertion always succeeds. Since this implementation depends
 * heavily on equals() and hashCode(), please be aware of those.
 * <p>
 * The lastElement and firstElement methods are O(1), but the toString()
 * method is O(N) so you might not want to use it with really large queues.
*/
public class UniqQImpl extends QImpl implements UniqueQueue {
	/** Lookup table consulted before the linear search in removeElement. */
	protected Hashtable hash_table;

	/**
	 * Creates the UniqQueue with the default max size which
	 * is maxInt.
	 */
	public UniqQImpl(){
		// The implicit super() gives the default Integer.MAX_VALUE maximum size.
		hash_table = new Hashtable();
	}

	/** Creates the UniqQueue with the input max size for the queue. */
	public UniqQImpl(int in_max_size){
		super(in_max_size);
		hash_table = new Hashtable();
	}
	
	/**
	 * Inserts the element to the front of the queue.
	 * If there is a duplicate then the previous element is erased
	 * and the last element is added.
	 */
	public synchronized void insertFirst(Object in_elem){
		// Any equal element is removed before the insert, so the trim in super.insertFirst counts
		// the queue without the duplicate. A null argument throws NullPointerException from
		// Hashtable.get.
		removeElement(in_elem);
		super.insertFirst(in_elem);
	}

	/**
	 * Inserts the element to the rear of the queue.
	 * If there is a duplicate, then the previous element is erased
	 * and the last element is added.
	 * @throws NullPointerException
	 */
	public synchronized void insertLast(Object in_elem){
		removeElement(in_elem);
		super.insertLast(in_elem);
	}
	
	/** Removes the first element of the queue. */
	public synchronized Object removeFirst(){
		// Returns null on an empty queue instead of throwing. QImpl's trim loops call this
		// override.
		if(head_node == null) return null;
		hash_table.remove(head_node);
		return super.removeFirst();
	}

	/** Removes the last element of the queue. */
	public synchronized Object removeLast(){
		if(tail_node == null) return null;
		hash_table.remove(tail_node);
		return super.removeLast();
	}

	/** Returns the number of elements in the queue. */
	public synchronized int size(){
		return num_elem;
	}

	/**
	 * A new copy of the Queue but the head and the tail of the
	 * new queue points to the same types of objects.
	 */
	public synchronized Object clone(){
		// The copy gets the default maximum size, not this queue's.
		UniqQImpl new_queue = new UniqQImpl();
		int size_t = num_elem;
		QNodeImpl cursor = head_node;
		for(int index=0; index < size_t; index ++){
			new_queue.insertLast(cursor.elem);
			cursor = cursor.next;
		}
		return new_queue;
	}

	/**
	* Resets the Queue by deleting all the contents and
	* clearing the hash table.
	*/
	public void clear(){
		hash_table.clear();
		super.clear();
	}
	
	/**
	 * Removes an object from the UniqQ and returns true.
	 * If the object does not exist, returns false.
	 */
	public synchronized boolean removeElement(Object in_elem){
		// On a table miss this falls back to an O(N) scan by equals.
		QNodeImpl qnode = (QNodeImpl)hash_table.get(in_elem);
		if(qnode == null){ // Let us try to look at them one by one.
			qnode = getEquivalentNode(in_elem);
			if(qnode == null){
				return false;
			}
		}
		hash_table.remove(in_elem);
		boolean remove_it_from_queue = true;
		// Head and tail are unlinked here because QNodeImpl.remove needs both neighbours. A lone
		// node is both head and tail, so both branches run and leave the queue empty.
		if(qnode == head_node){
			remove_it_from_queue = false;
			head_node = qnode.next;
			if(head_node != null) head_node.prev = null;
		}
		if(qnode == tail_node){
			remove_it_from_queue = false;
			tail_node = qnode.prev;
			if(tail_node != null) tail_node.next = null;
		}

		if(remove_it_from_queue){
			qnode.remove();
		}
		num_elem--;
		return true;
	}

	/**
	 * Astaghfirullah. THis method is O(N).  Looks at each member to
	 * find an equivalent element. If found return the node.
	 * If not, returns null.
	 */
	private QNodeImpl getEquivalentNode(Object in_elem){
		if(head_node == null) return null;
		int size_t = num_elem;
		QNodeImpl cursor = head_node;
		for(int index=0; index< size_t; index++){
			// Calls equals on the stored element, so every element in the queue must be non-null.
			if((cursor.elem).equals(in_elem)){
				return cursor;
			}
			cursor = cursor.next;
		}
		return null;
	}
}
