/*
 * Grows a sphere step by step to enclose points and other spheres, and tests it against AABox
 * volumes. A negative radius marks an empty sphere, so the first point added becomes the center
 * with radius zero. center is final and changed in place, so anyone holding a reference to it sees
 * every update.
 */
package eltabex.legacy_2012_1.thunderheadeng.geometry;

import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import eltabex.legacy_2012_1.thunderheadeng.geometry.search.ITest;

public class BoundingSphere implements ITest<AABox> {
    
    // DATA
    
    public final Point3d center = new Point3d();
    /**
     * -1 marks the sphere as empty; isValid accepts any radius of zero or more.
     */
    public double radius = -1.0;
    
    // CTORS
    
    public BoundingSphere() {}
    
    public BoundingSphere(final Point3d ctr, final double rad) {
        set(ctr, rad);
    }
    
    public BoundingSphere(final BoundingSphere other) {
        set(other);
    }
    
    public BoundingSphere(final AABox aab) {
        set(aab);
    }
    
    // MUTATORS
    
    public BoundingSphere reset() {
        radius = -1.0;
        return this;
    }
    
    public void set(final Point3d ctr, final double rad) {
        center.set(ctr);
        radius = rad;
    }
    
    /**
     * Circumscribes the box: the center is its midpoint and the radius reaches the max corner,
     * which is half the diagonal.
     */
    public void set(final AABox aab) {
        center.add(aab.getMin(), aab.getMax());
        center.scale(0.5);
        radius = center.distance(aab.getMax());
    }
    
    public void set(final BoundingSphere other) {
        center.set(other.center);
        radius = other.radius;
    }
    
    public boolean isValid() {
        return radius >= 0.0;
    }
    
    public BoundingSphere addEq(final Point3d pd) {
        if(!isValid()) {
            center.set(pd);
            radius = 0.0;
            return this;
        }
        // A point outside the sphere gives a new sphere running from the old sphere's far side to
        // the point. For example, center 0, radius 1 and a point at x=3 give d=3, radius 2 and
        // center x=1.
        final double r2 = radius*radius;
        final Vector3d v = new Vector3d();
        v.sub(pd, center);
        final double d2 = v.lengthSquared();
        if(d2 <= r2) {
            return this;
        }
        final double d = Math.sqrt(d2);
        radius = 0.5*(radius + d);
        v.scale(-radius/d);
        center.add(pd, v);
        return this;
    }
    
    public BoundingSphere addEq(final BoundingSphere other) {
        if(!other.isValid()) {
            return this;
        }
        if(!isValid()) {
            set(other);
            return this;
        }
        // When neither sphere holds the other, this adds the far point of other along the line
        // between the centers, reducing the problem to the point case. len is nonzero here,
        // because equal centers would mean one sphere contains the other.
        final Vector3d v0 = new Vector3d();
        v0.sub(other.center, center);
        final double len = v0.length();
        if(len + other.radius <= radius) {
            return this;
        }
        if(len + radius <= other.radius) {
            set(other);
            return this;
        }
        v0.scale(1.0 + other.radius/len);
        final Point3d pd = new Point3d();
        pd.add(center, v0);
        return addEq(pd);
    }
    
    /**
     * Scales about the origin rather than about the center, so the center moves as well.
     */
    public BoundingSphere scaleEq(final double s) {
        center.scale(s);
        radius *= s;
        return this;
    }
    
    // TESTS
    
    public int contains(final AABox aab) {
        // Both tests hand Inter3D the squared radius along with the box's min and max corners.
        return Inter3D.sphereContainsAABB(center, radius*radius, aab.getMin(), aab.getMax());
    }
    
    @Override
    public eltabex.legacy_2012_1.thunderheadeng.geometry.search.Containment test(final AABox aab) {
        return Inter3D.testSphereAABB(center, radius*radius, aab.getMin(), aab.getMax());
    }
    
}
