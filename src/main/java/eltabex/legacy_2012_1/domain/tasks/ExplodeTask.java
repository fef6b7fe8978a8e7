package eltabex.legacy_2012_1.domain.tasks;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import javax.vecmath.Matrix4d;

import eltabex.legacy_2012_1.PyroMod;
import eltabex.legacy_2012_1.domain.IPyroGeomSrc;
import eltabex.legacy_2012_1.domain.IPyroObject;
import eltabex.legacy_2012_1.domain.boundcond.surf.Surface;
import eltabex.legacy_2012_1.domain.geom.FDSObject;
import eltabex.legacy_2012_1.domain.geom.GenericGeomSrc;
import eltabex.legacy_2012_1.domain.geom.IHole;
import eltabex.legacy_2012_1.domain.geom.IModelObj;
import eltabex.legacy_2012_1.domain.geom.IObstruction;
import eltabex.legacy_2012_1.domain.geom.ModelComposite;
import eltabex.legacy_2012_1.thunderheadeng.geometry.objs.GeomGroup;
import eltabex.legacy_2012_1.thunderheadeng.geometry.objs.IGeom;
import eltabex.legacy_2012_1.thunderheadeng.geometry.objs.TransformedGeom;
import eltabex.legacy_2012_1.thunderheadeng.scene3d.geom.IPropsSrc;
import eltabex.legacy_2012_1.thunderheadeng.scene3d.geom.PropsBuilder;
import eltabex.legacy_2012_1.thunderheadeng.util.CompositeTask;

/**
 * Explodes one or more model objects into their component geometries.
 */
public class ExplodeTask extends CompositeTask<PyroMod>
{
    //
    // Constructor
    //
    
    public ExplodeTask(PyroMod mod, Collection<? extends IModelObj> objs) 
        throws CloneNotSupportedException
    {
        super(mod);
        
        // explode each object
        ObstDecorator obstDec = new ObstDecorator();
        // The raw type lets the same decorator instance serve IHole, which is not an IObstruction.
        @SuppressWarnings("rawtypes")
        EmptyDecorator emptyDec = new EmptyDecorator();
        List<IPyroObject> exploded = new ArrayList<IPyroObject>();
        List<IModelObj> replaced = new ArrayList<IModelObj>();
        
        // Objects whose geometry cannot be exploded are skipped and stay in the model unchanged.
        for(IModelObj obj : objs) {
            List<IGeom> parts = explodeGeom(obj);
            if(parts == null)
                continue;
            
            // An object of none of the three handled types keeps this empty list, so it is
            // replaced by an empty composite named after it.
            List<? extends IPyroObject> repl = Collections.emptyList();
            if(obj instanceof IObstruction)
                repl = explodeFDSObject((IObstruction) obj, parts, obstDec);
            else if(obj instanceof IHole)
                repl = explodeFDSObject((IHole) obj, parts, emptyDec);
            else if(obj instanceof GenericGeomSrc)
                repl = explode((GenericGeomSrc) obj, parts);
            
            // add the replacement object or a composite parent
            IPyroObject next;
            // A single part replaces the original directly. Several parts are wrapped in a
            // composite carrying the original's name, so one node takes the original's place.
            if(repl.size() == 1) {
                next = repl.get(0);
            } else {
                ModelComposite comp = new ModelComposite(obj.getName());
                comp.addAll(repl);
                next = comp;
            }
            
            // associate replaced object and the newly exploded object
            replaced.add(obj);
            exploded.add(next);
        }
        
        // No task is queued when nothing exploded. The replace runs as a subtask of the selection
        // task.
        if(!exploded.isEmpty()) {
            SelectTask sel = new SelectTask(mod, exploded);
            sel.addTask(Tasks.replace(replaced, exploded, true));
            addTask(sel);
        }
    }
    
    //
    // Helpers
    //
    
    /** 
     * @return  One clone of src per exploded geometry, each with its subset
     *              of the display properties applied.
     */
    private static List<GenericGeomSrc> explode(GenericGeomSrc src,
        List<IGeom> exploded)
    {
        IPropsSrc srcProps = src.getDisplayProps();
        
        // split off prims and props
        List<GenericGeomSrc> retVal =
            new ArrayList<GenericGeomSrc>(exploded.size());
        
        // The offset walks through the source's display properties. For example, parts with 4 and
        // 6 prims take the subsets [0,4) and [4,10).
        int off = 0;
        for(IGeom geom : exploded) {
            int gNumPrims = geom.getNumPrims(7);
            
            // setup props
            PropsBuilder builder = new PropsBuilder();
            builder.add(srcProps.subset(off, gNumPrims), gNumPrims, false);
            IPropsSrc gProps = builder.finalizeProps();
            
            // add the new GenericGeomSrc
            GenericGeomSrc gSrc = (GenericGeomSrc) src.clone();
            gSrc.setGeom(geom, true);
            gSrc.setDisplayProps(gProps);
            retVal.add(gSrc);
            off += gNumPrims;
        }
        return retVal;
    }
    
    /** Explode implementation for FDSObjects. 
     * @throws CloneNotSupportedException 
     */
    @SuppressWarnings("unchecked")
    private static <T extends FDSObject> List<T> explodeFDSObject(T obj,
        List<IGeom> elems, Decorator<T> decorator) 
        throws CloneNotSupportedException
    {
        List<T> retVal = new ArrayList<T>(elems.size());
        int elemIx = 0;
        
        // A one-element color array is shared unchanged by every part; see subArray.
        Color[] colors = obj.getColors();
        
        // process each sub-object
        decorator.begin(obj);
        // The decorator is reset once per exploded object, so one ObstDecorator instance can serve
        // every obstruction in the loop.
        for(IGeom geom : elems) {
            // extract the color
            int gNumPrims = geom.getNumPrims(7);
            // Colors are consumed in step with the prims. For example, parts with 3 and 5 prims
            // take colors [0,3) and [3,8).
            Color[] gCols = subArray(colors, elemIx, gNumPrims);
            elemIx += gNumPrims;
            
            // add the new sub-object
            T gObj = (T) obj.clone();
            gObj.setGeom(geom, true);
            gObj.setColors(gCols);
            // This must come after setGeom, because ObstDecorator counts prims on the part's new
            // geometry.
            decorator.decorateNext(gObj);
            
            retVal.add(gObj);
        }
        
        return retVal;
    }
    
    /** 
     * Explodes the geometry of an IGeom source.
     * 
     * @param obj   object to be exploded
     * @return      Returns list of child objects. If the object cannot be 
     *              exploded then null will be returned.
     */
    private static List<IGeom> explodeGeom(IPyroGeomSrc obj)
    {
        IGeom objGeom = obj.getGeom();
        
        // collapse all transforms
        Matrix4d colXform = null;
        // Nested transforms are collapsed into one matrix, so explode sees the bare group and each
        // part can get the transform once.
        if(objGeom instanceof TransformedGeom) {
            TransformedGeom tGeom = TransformedGeom.collapse(
                (TransformedGeom) objGeom);
            colXform = tGeom.xform;
            objGeom = tGeom.geom;
        }
        
        // check if we can explode the geometry
        if(!(objGeom instanceof GeomGroup)
        || !objGeom.canExplode()
        ) {
            // Null tells the constructor to skip this object.
            return null;
        }
        
        // explode the geometry
        List<IGeom> exploded = new ArrayList<IGeom>();
        objGeom.explode(exploded);
        
        // optionally transform results
        if(colXform != null) {
            // Every part gets the collapsed transform, so the parts keep the original's placement.
            for(int i = 0; i < exploded.size(); ++i)
                exploded.set(i, exploded.get(i).transform(
                    colXform, IGeom.XformOp.RETAINED));
        }
        
        return exploded;
    }
    
    /** Extract sub-array from array with new element count of len starting from
     *  off. A single element array is returned as is.
     */
    private static <T> T[] subArray(T[] src, int off, int len)
    {
        // A length-1 array means one value for all parts, and the same array instance is shared by
        // every clone.
        if(src.length == 1) {
            return src;
        }
        
        // If off + len runs past the end, copyOfRange pads with nulls. If off itself is past the
        // end, it throws.
        return Arrays.copyOfRange(src, off, off + len);
    }
    
    //
    // Dec Objects
    //
    
    private static interface Decorator<T extends FDSObject>
    {
        /** Called each time a new object is about to be decorated. */
        public void begin(T original);
        
        /** Called by explode to apply meta data to the decorated object. */
        public void decorateNext(T elem);
    }
    
    /** Does nothing to decorate the specified object. */
    private static class EmptyDecorator<T extends FDSObject> implements Decorator<T>
    {
        public void begin(T original) {}
        public void decorateNext(T elem) {}
    }
    
    /** Decorate elements returns from exploding an IObstruction. */
    private static class ObstDecorator implements Decorator<IObstruction>
    {
        //
        // Fields
        //
        
        private Surface[] d_surfs;
        /**
         * This is a cursor into d_surfs. It is reset by begin for each original and advanced by
         * each decorated part.
         */
        private int d_surfIx;
        
        //
        // Decorator Impl
        //
        
        public void begin(IObstruction original)
        {
            d_surfs = original.getSurfaces();
            d_surfIx = 0;
        }
        
        public void decorateNext(IObstruction elem)
        {
            // extract the surfaces
            int gNumPrims = elem.getGeom().getNumPrims(1);
            // Surfaces are consumed in step with each part's prims. For example, parts with 2 and
            // 4 prims take surfaces [0,2) and [2,6).
            Surface[] surfs = subArray(d_surfs, d_surfIx, gNumPrims);
            d_surfIx += gNumPrims;
            
            elem.setSurfaces(surfs);
        }
    }
}
