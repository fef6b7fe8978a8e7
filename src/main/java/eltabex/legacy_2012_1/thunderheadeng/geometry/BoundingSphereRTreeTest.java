/*
 * Adapts a BoundingSphere to RTree's containment test by passing each box to the sphere's
 * contains. It keeps the sphere by reference, so later changes to the sphere apply to later tests.
 */
package eltabex.legacy_2012_1.thunderheadeng.geometry;

public class BoundingSphereRTreeTest implements RTree.IRTreeTest {
    
    private final BoundingSphere d_sphere;
    
    public BoundingSphereRTreeTest(final BoundingSphere s) {
        d_sphere = s;
    }
    
    @Override
    public int testContainment(final AABox aab) {
        return d_sphere.contains(aab);
    }
    
}
