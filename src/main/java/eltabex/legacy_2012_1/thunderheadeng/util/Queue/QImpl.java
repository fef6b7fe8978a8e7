package eltabex.legacy_2012_1.thunderheadeng.util.Queue;

import java.util.Enumeration;
import java.util.NoSuchElementException;

/**
 * A Queue implementation with a maximum size (Integer.MAX_VALUE by default).
 * When an insertion makes the queue exceed its maximum size, elements are
 * dropped from the opposite end of the queue.
 * <p>
 * The toString method is O(N) so you might not want to use it with really large queues.
 */
public class QImpl implements Queue {
	
  /** The number of elements in the Queue. */
  protected int num_elem=0;
  
	/** The head reference of the Queue. */
	protected QNodeImpl head_node;
	
	/** The tail reference of the Queue. */
	protected QNodeImpl tail_node;
	
	/**
	 * Checked only after an insertion, never in setMaxSize. With 0, each inserted element is
	 * dropped at once.
	 */
	private int max_size;

	/** Creates a Queue with default max size which is Integer.MAX_VALUE. */
	public QImpl(){
		this(Integer.MAX_VALUE);
	}

	/** Creates a Queue with the input max size. */
	public QImpl(int in_max_size){
		max_size=in_max_size;
		head_node = null;
		tail_node = null;
	}

  /** Set the maximum queue size. */
  public void setMaxSize(int in_max_size) {
    // Does not trim a queue that is already too big; the excess is dropped at the next insertion.
    max_size=in_max_size;
  }
  
  /** Get the maximum queue size. */
  public int getMaxSize() {
    return max_size;
  }

	/**
	 * Presents all the elements in the queue.
	 * O(N) time.
	 */
	public String toString(){
		StringBuffer buff = new StringBuffer();
		buff.append("----" + num_elem +
								" elements in Queue-----\n");
		// Also prints the header line to standard output on every call.
		System.out.println("----" + num_elem +
								" elements in Queue-----\n");
		Enumeration enumr = elements();
		int counter = 0;
		while(enumr.hasMoreElements()){
			buff.append(counter++ + ": " +
									enumr.nextElement() + "\n");
		}
		buff.append("--------End of Queue-------\n");
		return buff.toString();
	}

  /** Returns the last element. Does not remove it.	*/
  public synchronized Object lastElement()
      throws NoSuchElementException {
    if (tail_node==null) throw new NoSuchElementException();
    return tail_node.elem;
  }

  
  /** Returns the first element. Does not remove it.	*/
  public synchronized Object firstElement()
      throws NoSuchElementException {
    if (head_node==null) throw new NoSuchElementException();
    return head_node.elem;
  }
  
	/**
	 * Inserts a new element to the head of the queue.
	 */
	public synchronized void insertFirst(Object in_elem){
		if(head_node == null){
			head_node = tail_node = new QNodeImpl(in_elem);
		}
		else{
			QNodeImpl new_node =
							new QNodeImpl(in_elem, null, head_node);
			// Link the old head back to the new node before moving head_node, or the prev chain is
			// lost.
			head_node.prev = new_node;
			head_node = new_node;
		}
		// Count first so the trim loop sees the new element. Trimming takes from the tail, so the
		// element just added survives unless max size is 0.
		num_elem++;
    while (num_elem>max_size) removeLast();
	}

	/**
	 * Inserts a new element to the tail of the queue.
	 */
	public synchronized void insertLast(Object in_elem){
		if(head_node == null){
			head_node = tail_node = new QNodeImpl(in_elem);
		}
		else{
			QNodeImpl new_node =
							new QNodeImpl(in_elem, tail_node, null);
			tail_node.next = new_node;
			tail_node = new_node;
		}
		// Count first so the trim loop sees the new element. Trimming takes from the head, so with
		// max size 1 only the newest element stays.
		num_elem++;
    while (num_elem>max_size) removeFirst();
	}
	
	/** Removes the first element of the queue. */
	public synchronized Object removeFirst()
      throws NoSuchElementException {
		if(head_node == null) throw new NoSuchElementException();
		Object obj = head_node.elem;
		num_elem--;
		// A single node is both head and tail, so clearing both leaves the queue empty.
		if(head_node == tail_node){
			head_node = tail_node = null;
		}
		else{
			QNodeImpl new_node = head_node.next;
			// The new head must have a null prev, like the list's other end.
			new_node.prev = null;
			head_node = new_node;
		}
		return obj;
	}

	/** Removes the last element of the queue. */
	public synchronized Object removeLast()
      throws NoSuchElementException {
		if(head_node == null) throw new NoSuchElementException();
		Object obj = tail_node.elem;
		num_elem--;
		if(head_node == tail_node){
			head_node = tail_node = null;
		}
		else{
			QNodeImpl new_node = tail_node.prev;
			new_node.next = null;
			tail_node = new_node;
		}
		return obj;
	}

	/** Returns the number of elements in the queue. */
	public synchronized int size(){
		return num_elem;
	}
	
	/** Returns an Enumeration of the elements in the Queue.*/
	public synchronized Enumeration elements(){
		// Walks exactly num_elem nodes, so num_elem must always match the chain length.
		int size_t = num_elem;
		FixEnumImpl enumr = new FixEnumImpl(size_t);
		QNodeImpl cursor = head_node;
		for(int index=0; index< size_t; index++){
			enumr.addMember(cursor.elem);
			cursor = cursor.next;
		}
		return enumr;
	}
			
	/**
	* Resets the queue.
	*/
	public synchronized void clear(){
		// Only the references are dropped; the nodes are left for garbage collection.
		num_elem = 0;
		head_node = null;
		tail_node = null;
	}

	/**
	 * A new copy of the Queue but the head and the tail of the
	 * new queue points to the same types of objects.
	 */
	public synchronized Object clone(){
		// The copy gets the default maximum size, not this queue's. Both queues hold the same
		// element objects.
		QImpl new_queue = new QImpl();
		int size_t = num_elem;
		QNodeImpl cursor = head_node;
		for(int index=0; index < size_t; index ++){
			new_queue.insertLast(cursor.elem);
			cursor = cursor.next;
		}
		return new_queue;
	}
}
