package eltabex.legacy_2012_1.thunderheadeng.util.Queue;

import java.util.Enumeration;
import java.util.NoSuchElementException;

/** A double-ended queue of objects. */
public interface Queue {
	void insertFirst(Object elem);

	void insertLast(Object elem);

	Object removeFirst() throws NoSuchElementException;

	Object removeLast() throws NoSuchElementException;

	Object firstElement() throws NoSuchElementException;

	Object lastElement() throws NoSuchElementException;

	int size();

	/** @return the elements from first to last. */
	Enumeration elements();

	void clear();
}
