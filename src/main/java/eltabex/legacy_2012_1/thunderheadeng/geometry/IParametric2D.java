package eltabex.legacy_2012_1.thunderheadeng.geometry;

import java.util.List;

import javax.vecmath.Point2d;
import javax.vecmath.Vector2d;

/** A planar curve with parameter t. */
public interface IParametric2D {
	Vector2d getTangent(double t);

	/** @return the normal at t: the tangent turned a quarter clockwise. */
	Vector2d getNormal(double t);

	/**
	 * @return the intersections with the line p + s * dir, each as {curve t, line s}.
	 */
	List<double[]> getLineIsects(Point2d p, Vector2d dir, double eps);

	/** @return the intersections with the segment p1-p2, each as {curve t, segment s in [0, 1]}. */
	List<double[]> getLinesegIsects(Point2d p1, Point2d p2, double eps);
}
