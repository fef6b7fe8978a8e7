package eltabex.io.eltabexV5V6;

/** A reference to set once the object it refers to has been read. */
public interface DelayedLoader extends Runnable {
}
