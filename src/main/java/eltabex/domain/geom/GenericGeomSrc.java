/*
 * Holds a named piece of model geometry together with its texture mapper, per-primitive display
 * properties and a visibility flag, and exposes them for display, picking and dependency tracking.
 * Each setter stores its value and raises a change event. Every setter except setDisplayProps
 * skips the event when it is handed the instance it already holds. The dependency methods report
 * the materials referenced by the geometry and props as weak links. When a material is replaced,
 * they build an undoable task that rewrites the props and texture mapping together. The static
 * colorProp adapter reads and writes per-primitive colors for the Composite property mechanism.
 */
package eltabex.domain.geom;

import java.awt.Color;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Set;

import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import eltabex.PyroMod;
import eltabex.domain.Composite;
import eltabex.domain.IPyroObject;
import eltabex.domain.NamedPyroObject;
import eltabex.domain.appearance.Material;
import eltabex.domain.dependencies.DLink;
import eltabex.domain.dependencies.DepList;
import eltabex.domain.dependencies.IDirectDependent;
import eltabex.domain.dependencies.SkipDep;
import eltabex.geom.Geometry;
import eltabex.geom.TexCoordGenerator;
import eltabex.treeview.TVEntryPoint;
import eltabex.util.Util;

import thunderheadeng.geometry.AABox;
import thunderheadeng.geometry.ConvexHull;
import thunderheadeng.geometry.objs.GeomUtil;
import thunderheadeng.geometry.objs.IFace;
import thunderheadeng.geometry.objs.IGeom;
import thunderheadeng.geometry.objs.IPrimitive;
import thunderheadeng.geometry.search.ITest;
import thunderheadeng.scene3d.geom.DisplayGeom;
import thunderheadeng.scene3d.geom.IDisplayProps;
import thunderheadeng.scene3d.geom.IPrimProps;
import thunderheadeng.scene3d.geom.IPropsSrc;
import thunderheadeng.scene3d.geom.IUVObj;
import thunderheadeng.scene3d.geom.IUVPrimIterator;
import thunderheadeng.scene3d.geom.PropsBuilder;
import thunderheadeng.scene3d.geom.PropsUtil;
import thunderheadeng.scene3d.geom.UVBuilder;
import thunderheadeng.scene3d.geom.UVEmpty;
import thunderheadeng.scene3d.geom.UVUniform;
import thunderheadeng.scene3d.picking.IBoxCollector;
import thunderheadeng.scene3d.picking.IIsectCollector;
import thunderheadeng.scene3d.picking.IIsectFilter;
import thunderheadeng.util.AUndoableTask;
import thunderheadeng.util.EmptyTask;
import thunderheadeng.util.LinkedIdentityHashSet;
import thunderheadeng.util.Task;
import thunderheadeng.util.theUtil;

/**
 * A generic geometry source.
 */
public class GenericGeomSrc extends NamedPyroObject
        implements IModelObj, IDirectDependent {
    static final long serialVersionUID = 1;

    /**
     * Always stored after Geometry.finalize, so the identity check in setGeom compares against the
     * finalized instance.
     */
    private       IGeom     d_geom;
    @SkipDep
    private       IUVObj    d_texMapper;
    @SkipDep
    private       IPropsSrc d_props;
    private       boolean   d_visible;

    static {
        // Any changes in maps references result in geometry updates.
        TVEntryPoint.registerReferencedUpdateTypes(Material.class);
    }

    public GenericGeomSrc(final String name, final IGeom geom,
                          final IPropsSrc props) {
        // Supplies TexCoordGenerator.DEFAULT_OBJ as the texture mapper.
        this(name, geom, TexCoordGenerator.DEFAULT_OBJ, props);
    }

    public GenericGeomSrc(final String name, final IGeom geom,
                          final IUVObj texMapper, final IPropsSrc props) {
        super(name);
        // Construction welds automatically (autoWeld true), unlike setGeom(IGeom), which passes
        // false.
        d_geom = Geometry.finalize(geom, true);
        d_texMapper = texMapper;
        d_props = props;
        d_visible = true;
        // Checked only when assertions are enabled, and only after both d_geom and d_texMapper are
        // assigned, since the check reads both.
        assert isMapperValid();
    }

    private void readObject(final ObjectInputStream in) throws IOException,
            ClassNotFoundException {
        in.defaultReadObject();
    }

    @Override
    public IGeom getGeom() {
        return d_geom;
    }

    @Override
    public void setGeom(final IGeom geom) {
        setGeom(geom, false);
    }

    @Override
    public void setGeom(final IGeom geom, final boolean autoWeld) {
        // The finalized result is compared by identity, so if finalize returns the instance
        // already held, no change event is raised.
        final IGeom finGeom = Geometry.finalize(geom, autoWeld);
        if (d_geom == finGeom)
            return;
        d_geom = finGeom;
        changedEvt();
    }

    public static boolean isMapperValid(final IGeom geom, final IUVObj mapper) {
        // A uniform mapper fails only when getNumPrims(1) is non-zero and its single entry, read
        // via get(0), is UVEmpty.PRIM.
        if (mapper instanceof UVUniform) {
            return (geom.getNumPrims(1)) == 0 ||
                   mapper.get(0) != UVEmpty.PRIM;
        }

        // Walks the primitives and mapper entries in step; extra mapper entries after the last
        // primitive are ignored. For example, three primitives against a mapper with two entries
        // return false at index 2, and a face paired with UVEmpty.PRIM also fails, while a
        // non-face primitive may take an empty entry.
        final List<IPrimitive>
                prims = GeomUtil.explodeToTypes(geom, 7);
        final IUVPrimIterator iter = mapper.iterator(0);
        for (int i = 0; i < prims.size(); i++) {
            if (!iter.hasNext())
                return false;
            final IPrimitive prim = prims.get(i);
            if (iter.next() == UVEmpty.PRIM && prim instanceof IFace)
                return false;
        }
        return true;
    }

    public boolean isMapperValid() {
        return isMapperValid(d_geom, d_texMapper);
    }

    public boolean isMapperValid(final IUVObj mapper) {
        return isMapperValid(d_geom, mapper);
    }

    public void setTextureMapper(final IUVObj mapper) {
        if (d_texMapper == mapper)
            return;
        d_texMapper = mapper;
        changedEvt();
    }

    public IUVObj getTextureMapper() {
        return d_texMapper;
    }

    public IPropsSrc getDisplayProps() {
        return d_props;
    }

    public void setDisplayProps(final IPropsSrc props) {
        // There is no identity check here, so every call raises a change event.
        d_props = props;
        changedEvt();
    }

    @Override
    public AABox getBounds() {
        // A fresh AABox is passed on each call to receive the bounds.
        return d_geom.getBoundingBox(new AABox());
    }

    @Override
    public DisplayGeom getDisplayGeom(final IDisplayProps defProps) {
        return new DisplayGeom(d_geom, d_texMapper, d_props);
    }

    @Override
    public boolean isVisible() {
        return d_visible;
    }

    @Override
    public void setVisible(final boolean visible) {
        if (d_visible == visible)
            return;
        d_visible = visible;
        // Raises the specific visibility event instead of the generic change event.
        changedEvt(PyroMod.EVT_VISIBILITY_CHANGED);
    }

    @Override
    public void pickPoints(final IIsectCollector collector,
                           final IIsectFilter filter, final Point3d raySrc,
                           final Point3d rayVec, final Vector3d invRay,
                           final ITest<AABox> boundFilt) {
        // The filter is consulted once for the whole object before any per-primitive work; the
        // geometry then reports hits with this object as their owner.
        if (!filter.acceptPickObject(this))
            return;
        d_geom.pickPoints(collector, filter, this, raySrc, rayVec, invRay,
                          boundFilt);
    }

    @Override
    public void pickBox(final IBoxCollector collector,
                        final IIsectFilter filter, final ConvexHull box) {
        if (!filter.acceptPickObject(this))
            return;
        // A hit on any part of the geometry adds the whole object, not individual primitives.
        if (d_geom.intersectsBox(this, filter, box))
            collector.add(this);
    }

    public void getAll(final IBoxCollector collector,
                       final IIsectFilter filter) {
        // Adds the object whenever the filter accepts it, without testing the geometry.
        if (filter.acceptPickObject(this))
            collector.add(this);
    }

    @Override
    public void takeDepSnapshot(final DepList deps) {
        // The identity set keeps each material once even when several primitives reference it.
        final Set<Material> mats = new LinkedIdentityHashSet<>();
        PropsUtil.getReferencedMaterials(d_geom, d_props, mats);
        // Materials are recorded as weak links; theUtil.filter passes on only the Material
        // instances from the collected set.
        deps.add(DLink.WEAK, theUtil.filter(mats, Material.class));
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends IPyroObject> void removeInvalidReplacements(
            final T obsolete, final Set<T> replacements) {
        // Only material replacements are constrained: any candidate that is not a Material is
        // dropped, since the replace task casts the replacement to Material. Other obsolete types
        // leave the set untouched.
        if (obsolete instanceof Material)
            Util.removeAllNotOfType(replacements, Material.class);
    }

    @Override
    public Task taskReplaceDep(final IPyroObject obsolete,
                               final IPyroObject replacement) {
        // Only materials are referenced by this object, so any other obsolete object needs no
        // change.
        if (!(obsolete instanceof Material))
            return EmptyTask.INSTANCE;

        return new AUndoableTask() {
            // These fields shadow the outer d_props; inside the task d_props is the snapshot taken
            // when run() starts, while d_geom still refers to the outer object.
            private IPropsSrc d_props;
            private IUVObj    d_uv;

            @Override
            public void run() {
                // The snapshot is taken at run time, not when the task is created, so undo
                // restores the state that existed just before this run.
                d_props = getDisplayProps();
                d_uv = getTextureMapper();
                // Update the properties to use the replacement value.
                // Reset maps which are using the obsolete material.
                // Trust that the type is correct (should be).

                final UVBuilder uvb = new UVBuilder();
                final PropsBuilder pb = new PropsBuilder();
                final int count = d_geom.getNumPrims(7);
                final IUVPrimIterator oldUVIter = d_uv.iterator(0);
                // Processes primitives in runs of identical properties reported by
                // getUniformCount. For example, with count 5, a run of 3 using the obsolete
                // material, then a run of 2 using another: the first run gets the replacement
                // material and 3 default UV entries while the old iterator skips 3, then the
                // second run copies the next 2 entries from the old mapper.
                for (int i = 0; i < count; ) {
                    final int len = d_props.getUniformCount(i, count - i);
                    IPrimProps prim = d_props.get(i);
                    if (prim.getMaterial() == obsolete) {
                        prim = prim.setMaterial((Material) replacement);
                        uvb.add(TexCoordGenerator.DEFAULT_OBJ, len);
                        // The skip keeps the old UV iterator aligned with i; without it, later
                        // runs would copy the wrong entries.
                        oldUVIter.skip(len);
                    } else
                        uvb.add(oldUVIter, len);

                    pb.add(prim, len);
                    i += len;
                }

                // The new props and mapper are applied together through setData.
                setData(pb.finalizeProps(), uvb.finish());
            }

            @Override
            public void undo() {
                setData(d_props, d_uv);
            }

            private void setData(final IPropsSrc props, final IUVObj uv) {
                // Both setters run between pauseUpdates and resumeUpdates, so the props and mapper
                // change as one step.
                pauseUpdates();
                setDisplayProps(props);
                setTextureMapper(uv);
                resumeUpdates();
            }
        };
    }

    @Override
    public Task taskUpdateDep(final IPyroObject obj,
                              final Collection<Object> updateInfos) {
        // Uses the domain GeomUtil, written out in full because the imported GeomUtil is the
        // thunderheadeng one; any material change yields that task.
        return obj instanceof Material ?
               eltabex.domain.GeomUtil.taskChanged(this) :
               EmptyTask.INSTANCE;
    }

    /**
     * Exposes per-primitive colors as a Color[] property, with one entry per count from
     * getNumPrims(7).
     */
    public static final Composite.IObjectProp colorProp
            = new Composite.AObjectProp<GenericGeomSrc, Color[]>(
            GenericGeomSrc.class) {
        @Override
        public void set(final GenericGeomSrc obj, final Color[] color) {
            final PropsBuilder builder = new PropsBuilder();
            final int primCount = obj.getGeom().
                    getNumPrims(7);
            // Accepts either one color for every primitive or one per primitive; the length is
            // checked only when assertions are enabled.
            assert color.length == 1 || color.length == primCount;
            for (int i = 0; i < primCount; i++) {
                IPrimProps props = obj.getDisplayProps().get(i);
                final Color prop = color.length == 1 ? color[0] : color[i];
                // A null entry keeps that primitive's existing color.
                if (prop != null)
                    props = props.setColor(prop);
                builder.add(props);
            }
            // The rebuilt props replace the old ones through setDisplayProps, which always raises
            // a change event.
            obj.setDisplayProps(builder.finalizeProps());
        }

        @Override
        public Object get(final GenericGeomSrc obj) {
            final int primCount = obj.getGeom().
                    getNumPrims(7);
            final Color[] colors = new Color[primCount];
            for (int i = 0; i < primCount; i++)
                colors[i] = obj.getDisplayProps().get(i).getColor();
            return colors;
        }

        @Override
        public boolean equal(final Color[] c1, final Color[] c2) {
            // Element-wise comparison: arrays of equal length with equal colors compare equal.
            return Arrays.equals(c1, c2);
        }
    };
}
