/*
 * Holds a value that is supplied after construction: it is set once and then read, with assertions
 * checking both rules.
 */
package eltabex.io.eltabexV5V6;

public class DelayedRef<T> {
    private boolean d_isSet;
    private T d_obj;
    
    public DelayedRef() {
        d_isSet = false;
        d_obj = null;
    }
    
    public DelayedRef(T obj) {
        d_isSet = true;
        d_obj = obj;
    }
    
    public void set(T obj) {
        assert(d_isSet == false);
        d_obj = obj;
        d_isSet = true;
    }
    
    public T get() {
        assert(d_isSet) : "DelayedRef not set";
        return d_obj;
    }
}
