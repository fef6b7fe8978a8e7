package eltabex.io.eltabexV5V6;

import java.lang.reflect.Field;

/**
 * This class will set the newly created object to the reference to the previously loaded one
 *  
 */
public class DelayedObjectLoader implements DelayedLoader {
    /**
     * Writes the object held by d_ref into d_field of d_newObj once run is called.
     */
    Object d_newObj;
    Field d_field;
    DelayedRef d_ref;
    
    public DelayedObjectLoader(Object newObj, Field field, DelayedRef ref) {
        d_newObj = newObj;
        d_field = field;
        d_ref = ref;
    }
    
    /**
     * set the referenced object to the field of the new object
     */
    public void run() {
        try {
            // Needed so private or otherwise inaccessible fields can still be written.
            if (!d_field.isAccessible()) d_field.setAccessible(true);
            d_field.set(d_newObj, d_ref.get());
        } catch (Throwable t) {
            // Any failure, including an assertion from an unset ref, is rethrown unchecked with
            // the field name and type.
            String msg = String.format("Problem setting field: %s of type %s", d_field.getName(), d_field.getType());
            throw new RuntimeException(msg, t);
        }
    }

    public DelayedRef getDelRef() {
        return d_ref;
    }
    

}
