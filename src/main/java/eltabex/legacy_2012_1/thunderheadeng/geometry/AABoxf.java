/*
 * Keeps an axis-aligned 3D box as six float bounds that grow as points or other boxes are added,
 * and answers queries about size, corners, faces, point containment and box-against-box
 * containment. A new box starts inverted, with min at Float.MAX_VALUE and max at -Float.MAX_VALUE,
 * so the first add sets both sides and isValid is false until then. The add methods only widen the
 * bounds, while set and reset replace them. Accessors that return points build new Point3f
 * objects, and the corner methods that take a Point3f write into the caller's instance.
 */
package eltabex.legacy_2012_1.thunderheadeng.geometry;

import java.io.Serializable;

import javax.vecmath.Point3f;

import eltabex.legacy_2012_1.thunderheadeng.geometry.search.ITest;

import thunderheadeng.util.theUtil;

public class AABoxf implements Serializable, Cloneable, ISearchVol, ITest<AABoxf> {

    static final long serialVersionUID = 1;
    
    /**
     * Padding that volumeEps adds to each extent, so a flat or degenerate box still yields a
     * nonzero volume.
     */
    public static final float VOL_EPS = 1.1920929e-7f;

    /**
     * Min bounds start at the largest float and max bounds at its negative, so min > max marks the
     * box as empty. For example, adding (1,2,3) to a new box gives min = max = (1,2,3).
     */
    private float d_minx = Float.MAX_VALUE;
    private float d_miny = Float.MAX_VALUE;
    private float d_minz = Float.MAX_VALUE;
    private float d_maxx = -Float.MAX_VALUE;
    private float d_maxy = -Float.MAX_VALUE;
    private float d_maxz = -Float.MAX_VALUE;
    
    public AABoxf() {
        // No-op.
    }
    
    /**
     * Copies the six bounds by value, so later changes to either box leave the other alone; clone
     * relies on this.
     */
    public AABoxf(final AABoxf boxf) {
        this(boxf.d_minx, boxf.d_miny, boxf.d_minz, boxf.d_maxx, boxf.d_maxy, boxf.d_maxz);
    }
    
    public AABoxf(final Point3f min, final Point3f max) {
        super();
        set(min, max);
    }
    
    public AABoxf(final float minx, final float miny, final float minz, final float maxx, final float maxy, final float maxz) {
        super();
        d_minx = minx;
        d_miny = miny;
        d_minz = minz;
        d_maxx = maxx;
        d_maxy = maxy;
        d_maxz = maxz;
    }
    
    /**
     * Starts empty and then grows to fit the points; with no points the box stays inverted and
     * invalid.
     */
    public AABoxf(final Point3f... pts) {
        this();
        add(pts);
    }
    
    /**
     * Width is the x extent, depth the y extent and height the z extent. On a new, empty box each
     * comes out negative: -Float.MAX_VALUE - Float.MAX_VALUE overflows to -Infinity.
     */
    public float getWidth() {
        return d_maxx - d_minx;
    }
    
    public float getDepth() {
        return d_maxy - d_miny;
    }
    
    public float getHeight() {
        return d_maxz - d_minz;
    }
    
    /**
     * Every bound is infinite, so isInfinite reports true and the box contains every finite point.
     */
    public static AABoxf infinite() {
        return new AABoxf(new Point3f(Float.NEGATIVE_INFINITY, Float.NEGATIVE_INFINITY, Float.NEGATIVE_INFINITY),
                new Point3f(Float.POSITIVE_INFINITY, Float.POSITIVE_INFINITY, Float.POSITIVE_INFINITY));
    }
    
    /**
     * True if any single bound is infinite, not only when all six are.
     */
    public boolean isInfinite() {
        return Float.isInfinite(d_minx) || Float.isInfinite(d_miny) || Float.isInfinite(d_minz)
                || Float.isInfinite(d_maxx) || Float.isInfinite(d_maxy) || Float.isInfinite(d_maxz);
    }
    
    /**
     * Restores the same inverted empty state as new AABoxf().
     */
    public void reset() {
        d_minx = d_miny = d_minz = Float.MAX_VALUE;
        d_maxx = d_maxy = d_maxz = -Float.MAX_VALUE;
    }
    
    @Override
    public boolean isValid() {
        // Equal min and max on an axis still counts as valid, so a box around a single point is
        // valid with zero volume.
        return d_minx <= d_maxx && d_miny <= d_maxy && d_minz <= d_maxz;
    }
    
    public void set(final Point3f min, final Point3f max) {
        d_minx = min.x;
        d_miny = min.y;
        d_minz = min.z;
        
        d_maxx = max.x;
        d_maxy = max.y;
        d_maxz = max.z;
    }
    
    /**
     * Takes the bounds as given without reordering them, so passing min > max on an axis gives an
     * invalid box.
     */
    public void set(final float minx, final float miny, final float minz,
                    final float maxx, final float maxy, final float maxz) {
        d_minx = minx;
        d_miny = miny;
        d_minz = minz;
        
        d_maxx = maxx;
        d_maxy = maxy;
        d_maxz = maxz;
    }
    
    @Override
    public String toString() {
        final StringBuffer buf = new StringBuffer("AABoxf{");
        buf.append(getMin().toString() + " --> ");
        buf.append(getMax().toString() + "}");
        return buf.toString();
    }

    public Point3f getCenter() {
        return new Point3f(0.5f*(d_minx + d_maxx), 
                           0.5f*(d_miny + d_maxy),
                           0.5f*(d_minz + d_maxz));
    }
    
    public Point3f getMin() {
        return new Point3f(d_minx, d_miny, d_minz);
    }
    
    public Point3f getMax() {
        return new Point3f(d_maxx, d_maxy, d_maxz);
    }

    /**
     * Corner names read x, y, z in order, lower case for min and upper case for max, so z is the
     * fastest-changing axis. For example, index 5 (binary 101) is MmM: max x, min y, max z.
     */
    public Point3f[] getVerts() {
        final Point3f[] verts = new Point3f[8];
        
        verts[0] = mmm();
        verts[1] = mmM();
        verts[2] = mMm();
        verts[3] = mMM();
        verts[4] = Mmm();
        verts[5] = MmM();
        verts[6] = MMm();
        verts[7] = MMM();
        
        return verts;
    }
    
    public float getMinX() {
        return d_minx;
    }
    
    public float getMinY() {
        return d_miny;
    }
    
    public float getMinZ() {
        return d_minz;
    }

    public float getMaxX() {
        return d_maxx;
    }
    
    public float getMaxY() {
        return d_maxy;
    }

    public float getMaxZ() {
        return d_maxz;
    }

    @Override
    public void add(final ISearchVol vol) {
        // Other ISearchVol kinds are ignored, and only an AABoxf widens this box.
        if(vol instanceof AABoxf) {
            final AABoxf b = (AABoxf)vol;
            add(b);
        }
    }    
    
    /**
     * Each bound widens on its own, giving the smallest box that holds both. Adding an empty box
     * changes nothing, because its mins are at Float.MAX_VALUE and its maxes at -Float.MAX_VALUE.
     */
    public void add(final AABoxf box) {
        if(box.d_minx < d_minx) {
            d_minx = box.d_minx;
        }
        if(box.d_maxx > d_maxx) {
            d_maxx = box.d_maxx;
        }

        if(box.d_miny < d_miny) {
            d_miny = box.d_miny;
        }
        if(box.d_maxy > d_maxy) {
            d_maxy = box.d_maxy;
        }

        if(box.d_minz < d_minz) {
            d_minz = box.d_minz;
        }
        if(box.d_maxz > d_maxz) {
            d_maxz = box.d_maxz;
        }
    }
    
    public void add(final Point3f... pts) {
        for(final Point3f pt : pts) {
            add(pt);
        }
    }
    
    public void add(final Point3f pt) {
        addPoint(pt.x, pt.y, pt.z);
    }
    
    /**
     * Min and max are checked separately rather than with else-if, so the first point added to an
     * empty box sets both sides.
     */
    public void addPoint(final float x, final float y, final float z) {
        if(x < d_minx) {
            d_minx = x;
        }
        if(x > d_maxx) {
            d_maxx = x;
        }
        
        if(y < d_miny) {
            d_miny = y;
        }
        if(y > d_maxy) {
            d_maxy = y;
        }
        
        if(z < d_minz) {
            d_minz = z;
        }
        if(z > d_maxz) {
            d_maxz = z;
        }
    }

    /**
     * Only lowers the min bounds. addForMax raises only the max bounds, and calling both with one
     * point matches add.
     */
    public void addForMin(final Point3f pt) {
        if(pt.x < d_minx) {
            d_minx = pt.x;
        }

        if(pt.y < d_miny) {
            d_miny = pt.y;
        }
        
        if(pt.z < d_minz) {
            d_minz = pt.z;
        }
    }

    public void addForMax(final Point3f pt) {
        if(pt.x > d_maxx) {
            d_maxx = pt.x;
        }
        
        if(pt.y > d_maxy) {
            d_maxy = pt.y;
        }

        if(pt.z > d_maxz) {
            d_maxz = pt.z;
        }
    }
    
    /**
     * Plain product of the three extents, so it is zero when any extent is zero.
     */
    public float volume() {
        return (d_maxx - d_minx)
            *  (d_maxy - d_miny)
            *  (d_maxz - d_minz)
        ;
    }

    /**
     * Pads each extent by eps before multiplying. For example, a 2 x 3 x 0 box with eps 0.1 gives
     * 2.1 * 3.1 * 0.1 = 0.651.
     */
    public float volume(final float eps) {
        return (d_maxx - d_minx + eps)
            *  (d_maxy - d_miny + eps)
            *  (d_maxz - d_minz + eps)
        ;
    }

    @Override
    public double volumeEps() {
        return volume(VOL_EPS);
    }
    
    /**
     * Forces the box to have usable size and returns this. An invalid box becomes a cube of
     * half-size boxSize around the origin. A single-point box becomes a cube of half-size boxSize
     * around that point. Otherwise each collapsed axis is widened by minValue on both sides.
     */
    public AABoxf ensureValidSize(final float boxSize, final float minValue) {
        final Point3f min = getMin();
        final Point3f max = getMax();
        
        if(!isValid()) {
            set(new Point3f(-boxSize, -boxSize, -boxSize), new Point3f(boxSize, boxSize, boxSize));
            return this;
        }
        else if(min.equals(max)) {
            set(new Point3f(min.x - boxSize, min.y - boxSize, min.z - boxSize), new Point3f(max.x + boxSize, max.y + boxSize, max.z + boxSize));
            return this;
        }

        // min and max are copies from getMin and getMax, so these edits take effect only through
        // the set call below.
        if(min.x == max.x) {
            min.x -= minValue;
            max.x += minValue;
        }

        if(min.y == max.y) {
            min.y -= minValue;
            max.y += minValue;
        }

        if(min.z == max.z) {
            min.z -= minValue;
            max.z += minValue;
        }
        
        set(min, max);
        
        return this;
    }
    
    /**
     * True only for points strictly inside; a point on any face counts as outside, unlike
     * contains, which includes the faces.
     */
    public boolean cull(final Point3f pt) {
        if(pt.x <= d_minx || pt.x >= d_maxx
        || pt.y <= d_miny || pt.y >= d_maxy
        || pt.z <= d_minz || pt.z >= d_maxz) {
            return false;
        }
        
        return true;
    }
    
    @Override
    public boolean equals(final Object obj) {
        if(!(obj instanceof AABoxf)) {
            return false;
        }
        final AABoxf b = (AABoxf)obj;
        // Compares all six bounds exactly. hashCode sums the same bounds, so equal boxes hash
        // equally.
        return d_minx == b.d_minx
            && d_miny == b.d_miny
            && d_minz == b.d_minz
            && d_maxx == b.d_maxx
            && d_maxy == b.d_maxy
            && d_maxz == b.d_maxz
        ;
    }
    
    @Override
    public int hashCode() {
        return theUtil.hashCode(d_minx + d_miny + d_minz + d_maxx + d_maxy + d_maxz);
    }
    
    @Override
    public Object clone() {
        return new AABoxf(this);
    }
    
    public boolean contains(final Point3f pt) {
        return d_minx <= pt.x && pt.x <= d_maxx
            && d_miny <= pt.y && pt.y <= d_maxy
            && d_minz <= pt.z && pt.z <= d_maxz;
    }
    
    public boolean containsOneOf(final Point3f... pts) {
        for(final Point3f pt : pts) {
            if(contains(pt)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Grows the box by margin on every side before the inclusive test; a negative margin shrinks
     * it instead.
     */
    public boolean contains(final Point3f pt, final float margin) {
        return d_minx - margin <= pt.x && pt.x <= d_maxx + margin
            && d_miny - margin <= pt.y && pt.y <= d_maxy + margin
            && d_minz - margin <= pt.z && pt.z <= d_maxz + margin;
    }
    
    public boolean innerPt(final Point3f pt) {
        return d_minx < pt.x && pt.x < d_maxx  
            && d_miny < pt.y && pt.y < d_maxy
            && d_minz < pt.z && pt.z < d_maxz;
    }
    
    /**
     * Returns INSIDE when t lies fully within this box (faces included), INTERSECTS when the two
     * overlap without containment, and OUTSIDE otherwise.
     */
    @Override
    public eltabex.legacy_2012_1.thunderheadeng.geometry.search.Containment test(final AABoxf t) {
        return contains(d_minx, d_miny, d_minz, d_maxx, d_maxy, d_maxz, 
                        t.d_minx, t.d_miny, t.d_minz, t.d_maxx, t.d_maxy, t.d_maxz);
    }
    
    public eltabex.legacy_2012_1.thunderheadeng.geometry.search.Containment test(final AABoxf t, final float eps) {
        // Both boxes grow by eps, so eps cancels in the INSIDE check. Only the overlap check
        // changes: a gap of up to 2*eps between the boxes still counts as touching.
        return contains(d_minx - eps, d_miny - eps, d_minz - eps, d_maxx + eps, d_maxy + eps, d_maxz + eps, 
                        t.d_minx - eps, t.d_miny - eps, t.d_minz - eps, t.d_maxx + eps, t.d_maxy + eps, t.d_maxz + eps);
    }

    private static final eltabex.legacy_2012_1.thunderheadeng.geometry.search.Containment contains(
                                              final float x0minx, final float x0miny, final float x0minz, 
                                              final float x0maxx, final float x0maxy, final float x0maxz, 
                                              final float x1minx, final float x1miny, final float x1minz, 
                                              final float x1maxx, final float x1maxy, final float x1maxz) {
        // Overlap is checked on all three axes first, and only overlapping boxes go on to the
        // containment check.
        if(x0minx <= x1maxx && x1minx <= x0maxx
        && x0miny <= x1maxy && x1miny <= x0maxy
        && x0minz <= x1maxz && x1minz <= x0maxz) {
            if(x0minx <= x1minx && x1maxx <= x0maxx
            && x0miny <= x1miny && x1maxy <= x0maxy
            && x0minz <= x1minz && x1maxz <= x0maxz) {
                return eltabex.legacy_2012_1.thunderheadeng.geometry.search.Containment.INSIDE;
            }
            return eltabex.legacy_2012_1.thunderheadeng.geometry.search.Containment.INTERSECTS;
        }
        return eltabex.legacy_2012_1.thunderheadeng.geometry.search.Containment.OUTSIDE;
    }
    
    public int contains(final AABoxf b) {
        // Containment.convert maps the enum result to the int form that callers of this overload
        // receive.
        return Containment.convert(test(b));
    }
    
    public int contains(final AABoxf b, final float eps) {
        return Containment.convert(test(b, eps));
    }
    
    public boolean intersects(final AABoxf b) {
        final Point3f min = getMin();
        final Point3f max = getMax();
        final Point3f bMin = b.getMin();
        final Point3f bMax = b.getMax();
        
        return min.x <= bMax.x && max.x >= bMin.x
            && min.y <= bMax.y && max.y >= bMin.y
            && min.z <= bMax.z && max.z >= bMin.z;
    }
    
    /**
     * Grows both boxes by eps, so nearby boxes count as intersecting. For example, x ranges [0,1]
     * and [1.15,2] intersect with eps 0.1, since 1.15 - 0.1 <= 1 + 0.1.
     */
    public boolean intersects(final AABoxf b, float eps) {
        float x0minx = d_minx - eps;
        float x0miny = d_miny - eps;
        float x0minz = d_minz - eps;
        float x1minx = b.d_minx - eps;
        float x1miny = b.d_miny - eps;
        float x1minz = b.d_minz - eps;
        float x0maxx = d_maxx + eps;
        float x0maxy = d_maxy + eps;
        float x0maxz = d_maxz + eps;
        float x1maxx = b.d_maxx + eps;
        float x1maxy = b.d_maxy + eps;
        float x1maxz = b.d_maxz + eps;
        
        return x1minx <= x0maxx && x1maxx >= x0minx
            && x1miny <= x0maxy && x1maxy >= x0miny
            && x1minz <= x0maxz && x1maxz >= x0minz;
    }
    
    public Point3f mmm() {
        return getMin();
    }
    
    public Point3f mmM() {
        return new Point3f(d_minx, d_miny, d_maxz);
    }
    
    public Point3f mMm() {
        return new Point3f(d_minx, d_maxy, d_minz);
    }
    
    public Point3f mMM() {
        return new Point3f(d_minx, d_maxy, d_maxz);
    }

    public Point3f Mmm() {
        return new Point3f(d_maxx, d_miny, d_minz);
    }
    
    public Point3f MmM() {
        return new Point3f(d_maxx, d_miny, d_maxz);
    }

    public Point3f MMm() {
        return new Point3f(d_maxx, d_maxy, d_minz);
    }

    public Point3f MMM() {
        return getMax();
    }

    /**
     * Writes into the caller's point and returns it, so no new object is allocated.
     */
    public Point3f mmm(final Point3f pt) {
        pt.set(d_minx, d_miny, d_minz);
        return pt;
    }
    
    public Point3f mmM(final Point3f pt) {
        pt.set(d_minx, d_miny, d_maxz);
        return pt;
    }
    
    public Point3f mMm(final Point3f pt) {
        pt.set(d_minx, d_maxy, d_minz);
        return pt;
    }
    
    public Point3f mMM(final Point3f pt) {
        pt.set(d_minx, d_maxy, d_maxz);
        return pt;
    }

    public Point3f Mmm(final Point3f pt) {
        pt.set(d_maxx, d_miny, d_minz);
        return pt;
    }
    
    public Point3f MmM(final Point3f pt) {
        pt.set(d_maxx, d_miny, d_maxz);
        return pt;
    }

    public Point3f MMm(final Point3f pt) {
        pt.set(d_maxx, d_maxy, d_minz);
        return pt;
    }

    public Point3f MMM(final Point3f pt) {
        pt.set(d_maxx, d_maxy, d_maxz);
        return pt;
    }

    /**
     * Each inner array holds one face's four corners in order around that face. Faces share the
     * same Point3f objects, so changing one corner changes every face that uses it.
     */
    public Point3f[][] getFaces() {
        final Point3f mmm = mmm();
        final Point3f mmM = mmM();
        final Point3f mMm = mMm();
        final Point3f mMM = mMM();
        final Point3f Mmm = Mmm();
        final Point3f MmM = MmM();
        final Point3f MMm = MMm();
        final Point3f MMM = MMM();
       
        return new Point3f[][] {
            new Point3f[] {mMm, mmm, mmM, mMM}, //left
            new Point3f[] {Mmm, MMm, MMM, MmM}, //right
            new Point3f[] {mmm, Mmm, MmM, mmM}, //front
            new Point3f[] {MMm, mMm, mMM, MMM}, //back
            new Point3f[] {mmm, mMm, MMm, Mmm}, //bottom
            new Point3f[] {mmM, MmM, MMM, mMM}  //top
        };
    }
    
    /**
     * Returns a new box around the same center and leaves this box unchanged.
     */
    public AABoxf scale(final float sx) {
        final Point3f center = getCenter();
        final float hx = getWidth() * sx * 0.5f;
        final float hy = getHeight() * sx * 0.5f;
        final float hz = getDepth() * sx * 0.5f;
        return new AABoxf(center.x - hx, center.y - hz, center.z - hy, center.x + hx, center.y + hz, center.z + hy);
    }
}
