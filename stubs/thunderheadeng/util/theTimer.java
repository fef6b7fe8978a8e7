// Vendor library class thunderheadeng.util.theTimer, moved here from the 2012 copy in legacy_2012_1.
package thunderheadeng.util;

public class theTimer
{
	public theTimer() {
		reset();
	}

	public double reset() {
		long tNew = getTime();
		double tElapsed = elapsed(d_tBegin, tNew);
		d_tBegin = tNew;
		return tElapsed;
	}

	public double curr() {
		return elapsed(d_tBegin, getTime());
	}

	private long getTime() {
		return System.nanoTime();
	}

	// Elapsed time in seconds between two nanosecond timestamps.
	private static double elapsed( long tBegin, long tEnd ) {
		return 1e-9*( tEnd - tBegin );
	}

	private long d_tBegin;
}
