package eltabex.legacy_2012_1.thunderheadeng.util.Queue;

/**
 * An exception for when an element is already in the Queue.
 */
public class DuplicateElementException extends RuntimeException {
}
