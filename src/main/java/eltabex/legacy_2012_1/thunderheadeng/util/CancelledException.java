package eltabex.legacy_2012_1.thunderheadeng.util;

/**
 * A user can cancel the production of a value.
 */
public class CancelledException extends Exception {

    /**
     * A shared instance whose stack trace comes from class initialization, not from where it is
     * thrown.
     */
    public static final CancelledException INSTANCE = new CancelledException();

}
