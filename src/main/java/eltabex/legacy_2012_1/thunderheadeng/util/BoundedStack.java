package eltabex.legacy_2012_1.thunderheadeng.util;

import java.util.Collections;
import java.util.List;
import java.util.Vector;

/**
 * A Stack with a bounded numbers of elements.<br>
 * When full, pushing drops the bottom element.<br>
 */
public class BoundedStack<T> {

    /**
     * The bottom of the stack is at index 0 and the top at the end.
     */
    private final List<T> d_items = new Vector<T>();
    private int d_szMax;

    public BoundedStack(int maxNumElems) {
        d_szMax = maxNumElems;
    }

    public int size() {
        return d_items.size();
    }

    public List<T> toList() {
        // A read-only view, so later pushes and pops show through it.
        return Collections.unmodifiableList(d_items);
    }

    public void clear() {
        d_items.clear();
    }

    /**
     * Removes the top of the stack, and returns it.
     * 
     * @return The top of the stack
     */
    public T pop() {
        // Throws on an empty stack, as does peek().
        return d_items.remove(size() - 1);
    }

    /**
     * Returns the top of the stack without removing the element.
     * 
     * @return The top
     */
    public T peek() {
        return d_items.get(size() - 1);
    }

    public void push(T t) {
        // At most one bottom element is dropped per push. For example, with a max of 3, [a, b, c]
        // plus a push of d gives [b, c, d].
        if (size() + 1 > d_szMax) {
            d_items.remove(0); // remove from the front
        }
        d_items.add(t);
    }

    @Override
    public String toString() {
        return d_items.toString();
    }
}
