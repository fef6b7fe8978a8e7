/*
 * Fills an array whose elements are known only after loading, with slot i receiving what the i-th
 * DelayedRef holds once run is called. The two arrays must be the same length, and run must come
 * after every ref is set or DelayedRef.get fails its assertion when assertions are on.
 */
package eltabex.io.eltabexV5V6;

import java.lang.reflect.Method;

/**
 * This class will set the newly created object to the reference to the previously loaded one
 *  
 */
public class DelayedArrayLoader implements DelayedLoader {
    Object[] d_newObjArray;
    DelayedRef[] d_elemRefs;
    
    public DelayedArrayLoader(Object[] newObjArray, DelayedRef[] elemRefs) {
        assert(newObjArray.length == elemRefs.length);
        d_newObjArray = newObjArray;
        d_elemRefs = elemRefs;
    }

    public DelayedArrayLoader(Object[] newObjArray, DelayedRef[] elemRefs, Object oldObj, Method writeReplaceMethod) {
        assert(newObjArray.length == elemRefs.length);
        d_newObjArray = newObjArray;
        d_elemRefs = elemRefs;
    }


    /**
     * Copies each resolved element into the array in index order.
     */
    public void run() {
        for (int i = 0; i < d_elemRefs.length; ++i) {
            d_newObjArray[i] = d_elemRefs[i].get();
        }
    }
}
