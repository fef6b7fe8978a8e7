package eltabex.legacy_2012_1.thunderheadeng.util.Queue;

/** A queue that holds each element at most once. */
public interface UniqueQueue extends Queue {
	/** Removes the element if the queue holds it; returns true if it did. */
	boolean removeElement(Object elem);
}
