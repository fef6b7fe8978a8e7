/*
 * Base for 2D parametric curves: it derives the normal from the tangent and narrows infinite-line
 * intersections down to a segment.
 */
package eltabex.legacy_2012_1.thunderheadeng.geometry;

import java.util.ArrayList;
import java.util.List;

import javax.vecmath.Point2d;
import javax.vecmath.Vector2d;

public abstract class AParametric2D implements IParametric2D {

    @Override
    public Vector2d getNormal(final double t) {
        // Rotates the tangent 90 degrees counterclockwise in place, so (1,0) becomes (0,1); the
        // returned object is the vector that getTangent produced.
        final Vector2d tan = getTangent(t);
        final double tmp = tan.y;
        tan.y = tan.x;
        tan.x = -tmp;
        return tan;
    }
    
    @Override
    public List<double[]> getLinesegIsects(final Point2d p1, final Point2d p2, final double eps) {
        // The line is p1 plus t times (p2 - p1), so t = 0 is p1 and t = 1 is p2. Entry 1 of each
        // hit holds t, which is replaced by Util.clampTIfValid's result against [0,1] with eps;
        // hits where that result is NaN are dropped.
        final List<double[]> isects = getLineIsects(p1, Util2D.vector(p1, p2), eps);
        List<double[]> bounded = new ArrayList<double[]>(isects.size());
        double t0;
        for(final double[] isect : isects) {
            t0 = Util.clampTIfValid(isect[1], 0.0, 1.0, eps);
            isect[1] = t0;
            if(Double.isNaN(t0)) {
                continue;
            }
            bounded.add(isect);
        }
        return bounded;
    }

}
