package eltabex.legacy_2012_1.thunderheadeng.util;

/** Measures elapsed time; it runs from its creation until stopped, and can be restarted. */
public class Stopwatch {
	private long d_start = System.nanoTime();
	private long d_stop = -1;

	public void start() {
		d_start = System.nanoTime();
		d_stop = -1;
	}

	public void stop() {
		d_stop = System.nanoTime();
	}

	/** @return the time run, in milliseconds. */
	public long getElapsedMillis() {
		return ((d_stop < 0 ? System.nanoTime() : d_stop) - d_start) / 1000000;
	}

	@Override
	public String toString() {
		return getElapsedMillis() + " ms";
	}
}
