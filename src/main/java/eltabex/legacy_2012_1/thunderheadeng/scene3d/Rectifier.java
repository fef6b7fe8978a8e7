package eltabex.legacy_2012_1.thunderheadeng.scene3d;

import javax.vecmath.Point2d;
import javax.vecmath.Point3d;

public class Rectifier
{
	/**
	 * Swaps values so min &lt;= max
	 * @param min min
	 * @param max max
	 * @return fixed
	 */
	public static boolean rectify(Point3d min, Point3d max)
	{
		// Each axis is checked alone, so min (3,1,0) and max (1,2,0) become (1,1,0) and (3,2,0).
		// Returns true if any axis was swapped; equal values stay.
		boolean fixed = false;
		if (max.x < min.x)
		{
			double tx = max.x;
			max.x = min.x;
			min.x = tx;
			fixed = true;
		}
		if (max.y < min.y)
		{
			double ty = max.y;
			max.y = min.y;
			min.y = ty;
			fixed = true;
		}
		if (max.z < min.z)
		{
			double tz = max.z;
			max.z = min.z;
			min.z = tz;
			fixed = true;
		}
		return fixed;
	}

	/**
	 * Swaps values so min &lt;= max
	 * @param min min
	 * @param max max
	 * @return fixed
	 */
	public static boolean rectify(Point2d min, Point2d max)
	{
		// Same per-axis swap as the 3D version.
		boolean fixed = false;
		if (max.x < min.x)
		{
			double tx = max.x;
			max.x = min.x;
			min.x = tx;
			fixed = true;
		}
		if (max.y < min.y)
		{
			double ty = max.y;
			max.y = min.y;
			min.y = ty;
			fixed = true;
		}
		return fixed;
	}
}
