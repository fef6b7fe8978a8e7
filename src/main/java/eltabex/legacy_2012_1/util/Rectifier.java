/*
 * Reorders two corner points axis by axis so that p1 holds the minimum and p2 the maximum on each
 * axis, and returns true if any swap happened. For example, p1 (3,1) and p2 (2,5) become (2,1) and
 * (3,5).
 */
package eltabex.legacy_2012_1.util;

import javax.vecmath.Point2d;
import javax.vecmath.Point3d;

public class Rectifier 
{
	public static boolean rectify(Point3d p1, Point3d p2)
	{
		boolean changed = false;
		double swap;
		if (p2.x < p1.x)
		{
			swap = p2.x;
			p2.x = p1.x;
			p1.x = swap;
			changed = true;
		}
		if (p2.y < p1.y)
		{
			swap = p2.y;
			p2.y = p1.y;
			p1.y = swap;
			changed = true;
		}
		if (p2.z < p1.z)
		{
			swap = p2.z;
			p2.z = p1.z;
			p1.z = swap;
			changed = true;
		}
		return changed;
	}
	
	public static boolean rectify(Point2d p1, Point2d p2)
	{
		boolean changed = false;
		double swap;
		if (p2.x < p1.x)
		{
			swap = p2.x;
			p2.x = p1.x;
			p1.x = swap;
			changed = true;
		}
		if (p2.y < p1.y)
		{
			swap = p2.y;
			p2.y = p1.y;
			p1.y = swap;
			changed = true;
		}
		return changed;
	}
}
