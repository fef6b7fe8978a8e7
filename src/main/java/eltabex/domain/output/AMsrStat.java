package eltabex.domain.output;

import java.awt.Color;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.function.Predicate;

import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import eltabex.PyroMod;
import eltabex.domain.GeomUtil;
import eltabex.domain.Grid;
import eltabex.domain.IPyroObject;
import eltabex.domain.NamedPyroObject;
import eltabex.domain.dependencies.DLink;
import eltabex.domain.dependencies.DepList;
import eltabex.domain.dependencies.IDirectDependent;
import eltabex.domain.quantity.IQuantity;
import eltabex.domain.quantity.Quantity;
import eltabex.domain.quantity.QuantityReplacer;
import eltabex.domain.quantity.QuantityUtil;
import eltabex.domain.tasks.AReplaceRefTask;
import eltabex.geom.Geometry;
import eltabex.treeview.TVEntryPoint;
import eltabex.util.Util;

import thunderheadeng.geometry.AABox;
import thunderheadeng.geometry.ConvexHull;
import thunderheadeng.geometry.objs.AABoxGeom;
import thunderheadeng.geometry.objs.AARectangle;
import thunderheadeng.geometry.objs.BlockGeom;
import thunderheadeng.geometry.objs.IDOF;
import thunderheadeng.geometry.objs.IGeom;
import thunderheadeng.geometry.objs.Point;
import thunderheadeng.geometry.search.ITest;
import thunderheadeng.scene3d.geom.DisplayGeom;
import thunderheadeng.scene3d.geom.IDisplayProps;
import thunderheadeng.scene3d.geom.IPrimProps;
import thunderheadeng.scene3d.picking.IBoxCollector;
import thunderheadeng.scene3d.picking.IIsectCollector;
import thunderheadeng.scene3d.picking.IIsectFilter;
import thunderheadeng.util.EmptyTask;
import thunderheadeng.util.Task;

/** Represents a measurement statistic related to a geometry.
 */
public abstract class AMsrStat extends NamedPyroObject implements IMeasurementStat, IDirectDependent{
    static final long serialVersionUID = 1;

    static{
        // Runs once when the class loads. Stats can reference a Grid through StatGeom.GridGeom.
        TVEntryPoint.registerReferencedUpdateTypes(Grid.class);
    }

    private IQuantity d_msr;
    private Set<Integer> d_stats;
    private IGeom d_geom;
    private boolean d_visible;

    /**
     * Boxes and rectangles are drawn at alpha .3 so they are see-through. Points use the same blue
     * fully opaque.
     */
    private static final Color s_boxColor = new Color(.2f,.2f,1,.3f);
    private static final Color s_pointColor = new Color(.2f,.2f,1,1);

    /** Returns a filter which removes the Quantitys which should be rejected for this
     * stat.
     */
    public abstract Predicate<Quantity> getQuantityFilter();

    /** Creates a stat with the given name, quantity, statistics and geometry.
     *
     * @param name
     */
    public AMsrStat(String name, IQuantity msr, Collection<Integer> stats, IGeom geom){
        super(name);
        d_msr = msr;
        // Stats are copied, so later changes to the caller's collection don't reach this object.
        d_stats = new HashSet<>(stats);
        // This check runs only with assertions enabled. Otherwise any geometry is stored, unlike
        // setGeom, which ignores invalid ones.
        assert isValidGeom(geom);
        d_geom = geom;
        d_visible = true;
    }

    /** Stats are equal when their quantity, statistics and geometry are equal. */
    @Override
    public boolean equals(Object obj){
        if(obj == this)
            return true;

        if (!(obj instanceof AMsrStat))
            return false;

        AMsrStat other = (AMsrStat)obj;
        // The name is not part of equality.
        return d_msr.equals(other.d_msr) && d_stats.equals(other.d_stats) &&
                d_geom.equals(other.d_geom);
    }
    @Override
    public Object clone(){
        // super.clone is shallow, so d_stats is copied to keep clones from sharing one set. d_msr
        // and d_geom stay shared.
        AMsrStat result = (AMsrStat)super.clone();
        result.d_stats = new HashSet<>(d_stats);
        return result;
    }
    /**
     * Sets whether this object will appear in lists for image sending, etc.
     *
     * Fires {@link PyroMod.EVT_VISIBILITY_CHANGED}.
     * @param visible
     */
    @Override
    public void setVisible(boolean visible){
        // No event fires when the value is unchanged.
        if(d_visible == visible)
            return;

        d_visible = visible;
        changedEvt(PyroMod.EVT_VISIBILITY_CHANGED);
    }

    /** Returns whether this object will appear in lists for image sending, etc.
    */
    @Override
    public boolean isVisible(){
        return d_visible;
    }


    @Override
    public IQuantity getQuantity(){
        return d_msr;
    }

    /**
     * Sets the statistics used for this stat object. Fires a changed event.
     *
     * @param stats
     */
    @Override
    public void setStats(Collection<Integer> stats){
        d_stats.clear();
        d_stats.addAll(stats);
        changedEvt();
    }

    /**
     * The integers representing statistics used for this stat object.
     *
     * Returned collection cannot be modified.
     */
    @Override
    public Set<Integer> getStats(){
        return Collections.unmodifiableSet(d_stats);
    }

    /** Returns true if the given geometry is accepted for this stat object */
    public static boolean isValidGeom(IGeom geom){
        // These are the only geometry types accepted. Any other type passed to setGeom is ignored.
        return  geom instanceof Point || geom instanceof AABoxGeom
                || geom instanceof AARectangle || geom instanceof StatGeom.GridGeom;
    }

    /** Returns the current geometry used for this stat object. */
    @Override
    public IGeom getGeom(){
        // A BlockGeom is returned as it is, without being rewrapped.
        if (d_geom instanceof BlockGeom)
            return d_geom;

        if(d_geom instanceof AABoxGeom) {
            AABoxGeom box = (AABoxGeom)d_geom;
            // Builds a new BlockGeom on every call from the box's min, max and swizzle. d_geom
            // itself is not changed.
            return new BlockGeom(box.min, box.max, box.swizzle);
        }

        // RestrictedRect extends AARectangle, so it has to be tested first. Otherwise it would be
        // rewrapped on every call.
        if ( d_geom instanceof RestrictedRect)
            return d_geom;

        if ( d_geom instanceof AARectangle )
            return new RestrictedRect((AARectangle)d_geom);

        return d_geom;
    }

    /** Sets the geometry of this stat object */
    @Override
    public void setGeom(IGeom geom){
        setGeom(geom, false);
    }

    /** Sets the geometry of this stat object */
    @Override
    public void setGeom(IGeom geom, boolean userGeom){
        // The geometry is finalized before it is validated. An invalid result is dropped silently,
        // with no changed event.
        geom = Geometry.finalize(geom, userGeom);

        if (!isValidGeom(geom))
            return;

        d_geom = geom;
        changedEvt();
    }
    /** Creates a new display object. This should be cached. */
    @Override
    public DisplayGeom getDisplayGeom(IDisplayProps props) {
        // Points are drawn as size-10 vertices. Every other geometry is drawn as faces.
        Color c = (d_geom instanceof Point) ? s_pointColor : s_boxColor;
        IPrimProps pp = (d_geom instanceof Point) ? new IPrimProps.Vertex(c, 10) : new IPrimProps.Face(c, null, 2);
        return new DisplayGeom(d_geom, pp);
    }

    /** Marks dependencies + strong/weak state */
    @Override
    public void takeDepSnapshot(DepList deps) {
        // Both the quantity and any grid behind a GridGeom are strong links.
        QuantityUtil.takeDepSnapshot(deps, DLink.STRONG, d_msr);
        
        if(d_geom instanceof StatGeom.GridGeom)
            deps.add(DLink.STRONG, ((StatGeom.GridGeom)d_geom).grid);
    }
    /** @see IDirectDependent#removeInvalidReplacements */
    @Override
    public <T extends IPyroObject> void removeInvalidReplacements(T ref, Set<T> objs) {
        // The quantity can't be swapped for a different one. Only removal is left, which matches
        // the null assertion in taskReplaceDep.
        if(QuantityUtil.isQuantityRef(ref, d_msr))
            Util.removeNonNull(objs);
    }

    /** Swaps measurement. */
    @Override
    public Task taskReplaceDep(IPyroObject ref, IPyroObject newref) {
        if(QuantityUtil.isQuantityRef(ref, d_msr)) {
            assert (newref == null);
            return new QuantReplacer().taskReplaceDep(ref, newref, d_msr);
        }
        
        if(ref instanceof Grid) {
            // A grid is swapped by building a new GridGeom and finalizing it as user geometry.
            assert(newref != null);
            return new AReplaceRefTask<Grid>(ref, newref) {
                @Override
                protected void set(Grid newGrid) {
                    setGeom(new StatGeom.GridGeom(newGrid), true);
                };
            };
        }
        
        return EmptyTask.INSTANCE;
    }

    @Override
    public Task taskUpdateDep(IPyroObject ref, Collection<Object> resources) {
        // A change to the grid requires the derived geometry to be redone.
        if (ref instanceof Grid)
            return GeomUtil.taskChanged(this);

        return EmptyTask.INSTANCE;
    }

    /**
     * Returns the bounding box of this object's geometry.
     */
    @Override
    public AABox getBounds(){
        // Uses getGeom, so the bounds come from the converted geometry.
        return getGeom().getBoundingBox(new AABox());
    }

    public void getAll(IBoxCollector collector, IIsectFilter filter) {
        if(filter.acceptPickObject(this))
            collector.add(this);
    }
    /**
     * Intersects this object with the visitor
     */
    @Override
    public void pickBox(IBoxCollector collector,IIsectFilter filter, ConvexHull visitor) {
        if(!filter.acceptPickObject(this))
            return;

        if(getGeom().intersectsBox(this, filter, visitor))
            collector.add(this);
    }
    /**
     * Intersects this object with the pick ray.
     */
    @Override
    public void pickPoints(IIsectCollector collector,IIsectFilter filter, Point3d startPt, Point3d endPt, Vector3d dir,
            ITest<AABox> geomBoundTest) {
        if(!filter.acceptPickObject(this))
            return;

        getGeom().pickPoints(collector, filter, this, startPt, endPt, dir, geomBoundTest);
    }
    protected class QuantReplacer extends QuantityReplacer{
        public QuantReplacer(){
            super((PyroMod)getDomain());
        }
        @Override
        protected boolean canReplaceQuant(IQuantity oldMsr, IQuantity newMsr) {
            // Only an equal quantity counts as a valid replacement.
            return oldMsr.equals(newMsr);
        }

        @Override
        protected Task taskReplaceQuant(IQuantity oldMsr, IQuantity newMsr) {
            assert (newMsr != null);
            // The current d_msr is taken as the old value, not the oldMsr argument.
            return new AReplaceRefTask<IQuantity>(d_msr, newMsr) {
                @Override
                protected void set(IQuantity newMsr) {
                    d_msr = newMsr;
                    changedEvt();
                }
            };
        }
    }

    /** A version of {@link AARectangle} restricted to aligned degrees of freedom.
     */
    public static class RestrictedRect extends AARectangle{
        static final long serialVersionUID = 1;

        public RestrictedRect(AARectangle src){
            super(src.d_plane, src.d_planeVal, src.d_minx, src.d_miny, src.d_maxx, src.d_maxy);
        }

        @Override
        public IDOF getDOF() {
            return IDOF.ALIGNED;
        }
    }
}
