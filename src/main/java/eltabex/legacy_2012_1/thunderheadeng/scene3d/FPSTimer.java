/*
 * Measures frame rate from start/stop pairs. start counts a frame and stamps the time, and stop
 * adds the span to a running total. Once that total reaches the update interval, stop prints the
 * rate to the stream and resets both counters.
 */
package eltabex.legacy_2012_1.thunderheadeng.scene3d;

import java.io.PrintStream;

public class FPSTimer 
{
	private long d_timeElapsed = 0;
	
	private long d_timeStart;
	private long d_timeEnd;
	private int d_numFrames = 0;
	private long d_updateIntervalNS; //in ns
	private double d_updateIntervalS; //in s
	
	private PrintStream d_stream;

	/**
	 * Defaults to 1s update interval
	 */
	public FPSTimer()
	{
		this(1.0);
	}
	
	/**
	 * 
	 * @param updateIntervalS in seconds
	 */
	public FPSTimer(double updateIntervalS)
	{
		this(updateIntervalS, System.out);
	}
	
	public FPSTimer(double updateIntervalS, PrintStream stream)
	{
		// Truncates to whole nanoseconds, e.g. 0.5 gives 500000000.
		d_updateIntervalNS = (long)(updateIntervalS*1e9);
		d_updateIntervalS = updateIntervalS;
		d_stream = stream;
	}
	
	public void start()
	{
		d_numFrames++;
		d_timeStart = System.nanoTime();
	}
	
	public void stop()
	{
		d_timeEnd = System.nanoTime();
		
		d_timeElapsed += (d_timeEnd-d_timeStart);
		if(d_timeElapsed >= d_updateIntervalNS)
		{
			// Only time inside start/stop pairs counts, e.g. 30 frames totalling 1.2e9 ns give
			// 25.0.
			double fps = (d_numFrames*(1e9))/d_timeElapsed;
			
			d_stream.println("FPS: " + fps);
			
			d_timeElapsed = 0;
			d_numFrames = 0;
		}
	}
}
