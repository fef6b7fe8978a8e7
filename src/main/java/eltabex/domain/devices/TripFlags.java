/*
 * Packs two trip options, latching and starting on, into separate int bits, and reads each back by
 * masking.
 */
package eltabex.domain.devices;

public class TripFlags {
	public static final int LATCH      = 1 << 0;
	public static final int INIT_ON    = 1 << 1;
	/**
	 * Equals toFlags(true, false), so latching is on and starting on is off by default.
	 */
	public static final int DEFAULT = LATCH;
	
	public static boolean latch(int tripFlags) {
		return (tripFlags & LATCH) == LATCH;
	}
	
	public static boolean initiallyOn(int tripFlags) {
		return (tripFlags & INIT_ON) == INIT_ON;
	}
	
	public static int toFlags(boolean latch, boolean initiallyOn) {
		int flags = 0;
		if(latch) { flags |= LATCH; }
		if(initiallyOn) { flags |= INIT_ON; }
		return flags;
	}
}
