package eltabex.legacy_2012_1.thunderheadeng.util;

import java.awt.geom.CubicCurve2D;
import java.util.Arrays;

public class theMath
{

	/**
     * This method returns an array containing the real roots of a cubic
     * function of the form ax<sup>3</sup> + bx<sup>2</sup> + cx + d.  
     * @param a the coefficient for x<sup>3</sup>
     * @param b the coefficient for x<sup>2</sup>
     * @param c the coefficient for x
     * @param d the constant term
     * @return an array containing the real roots of the cubic.
     */
	public static double[] solveCubic( double a, double b, double c, double d ) {
		if ( a==0 ) {
			return solveQuadratic( b, c, d );
		}
		
		// CubicCurve2D.solveCubic takes coefficients lowest degree first and writes the roots back
		// into the same array.
		double[] coefficients = new double[] { d, c, b, a };
		int n = CubicCurve2D.solveCubic( coefficients );		
		// A negative count marks a degenerate equation, which is reported as no roots.
		if ( n<0 ) return new double[0];
		
		// Only the first n slots hold roots; the remaining slots still contain coefficients.
		return Arrays.copyOf( coefficients, n );		
	}

    /**
     * This method returns an array containing the real roots of a quadratic
     * function of the form ax<sup>2</sup> + bx + c.  
     * @param a the coefficient for x<sup>2</sup>
     * @param b the coefficient for x
     * @param c the constant term
     * @return an array containing the real roots of the quadratic.
     */
	public static double[] solveQuadratic( double a, double b, double c ) {
		if ( a==0.0 ) {			
			double root = solveLinear( b, c );
			// NaN means b is also zero, so no root is returned even when c is zero as well.
			if ( Double.isNaN( root ) ) {
				return new double[0];
			}
			else {
				return new double[] { root };
			}
		}
		
		double b2 = b*b;
		double ac4 = 4*a*c;
		
		// A negative discriminant means there are no real roots, while a zero one returns the
		// double root twice. For example, a=1, b=-3, c=2 gives b2=9, ac4=8 and {2.0, 1.0}.
		if ( b2 < ac4 ) {
			return new double[0];
		}
		
		double r = 1.0/( 2.0*a );
		double xm = -b*r;		
		double xp = Math.sqrt(b2-ac4)*r;
		return new double[] { xm+xp, xm-xp };
	}

    /**
     * This method returns the root of a linear function of the form ax + b.
     * @param a the coefficient for x
     * @param b the constant term
     * @return the root of the linear equation, or NaN if a is zero.
     */
	public static double solveLinear( double a, double b ) {
		return (a==0.0) ? Double.NaN : -b/a;
	}

	private static double[] s_mults = new double[] {
		1.0,
		10.0,
		100.0,
		1000.0,
		10000.0,
		100000.0,
		1000000.0,
		10000000.0,
		100000000.0,
		1000000000.0,
		10000000000.0,
		100000000000.0,
		1000000000000.0,
		10000000000000.0,
		100000000000000.0,
		1000000000000000.0,
		10000000000000000.0,
	};
	
    /**
     * This method rounds the given value to the specified number of decimal places.
     * @param value the value to round
     * @param places the number of decimal places to round to
     * @return the rounded value
     */
	public static double round( double value, int places ) {
		// places must be from 0 to 16, the index range of s_mults. For example, round(1.2345, 2)
		// gives rint(123.45)/100 = 1.23.
		double m = s_mults[places];
		// rint rounds halves to even, so round(2.5, 0) is 2.0.
		double result = Math.rint( value * m ) / m;
		// Because -0.0 == 0.0 is true, this turns a negative zero, such as the result of
		// round(-0.001, 2), into +0.0.
		if ( result==-0.0 ) result = 0.0;
		return result;
	}

    /**
     * This method rounds the given value to the nearest multiple of the specified step size.
     * @param value the value to round
     * @param step the multiple to round to
     * @return the rounded value
     */
	public static double round( double value, double step ) {
		// For example, round(7.3, 0.5) gives 15*0.5 = 7.5. The product can carry binary error, so
		// round(0.3, 0.1) gives 0.30000000000000004. A zero step gives NaN for any finite value.
		double result = Math.rint( value/step )*step;
		if ( result==-0.0 ) result = 0.0;
		return result;
	}

}
