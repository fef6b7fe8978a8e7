package eltabex.legacy_2012_1.domain.geom;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.vecmath.Point3d;

import eltabex.legacy_2012_1.PyroMod;
import eltabex.legacy_2012_1.domain.GeomUtil;
import eltabex.legacy_2012_1.domain.IPyroObject;
import eltabex.legacy_2012_1.domain.boundcond.surf.PredefSurf;
import eltabex.legacy_2012_1.domain.boundcond.surf.Surface;
import eltabex.legacy_2012_1.domain.dependencies.DLink;
import eltabex.legacy_2012_1.domain.dependencies.DepList;
import eltabex.legacy_2012_1.domain.rasterization.FaceProps;
import eltabex.legacy_2012_1.domain.rasterization.IFDSObjProps;
import eltabex.legacy_2012_1.domain.rasterization.IFragGenerator;
import eltabex.legacy_2012_1.domain.rasterization.ObstFragGenerator;
import eltabex.legacy_2012_1.domain.rasterization.RasterizationOptions;
import eltabex.legacy_2012_1.geom.Geometry;
import eltabex.legacy_2012_1.geom.IGeomSource;
import eltabex.legacy_2012_1.geom.IPyroDisplayProps;
import eltabex.legacy_2012_1.geom.TexCoordGenerator;
import eltabex.legacy_2012_1.thunderheadeng.geometry.AABox;
import eltabex.legacy_2012_1.thunderheadeng.geometry.nmt.BooleanOp;
import eltabex.legacy_2012_1.thunderheadeng.geometry.nmt.Face;
import eltabex.legacy_2012_1.thunderheadeng.geometry.nmt.FaceLoop;
import eltabex.legacy_2012_1.thunderheadeng.geometry.nmt.Model;
import eltabex.legacy_2012_1.thunderheadeng.geometry.objs.GeomGroup;
import eltabex.legacy_2012_1.thunderheadeng.geometry.objs.IFace;
import eltabex.legacy_2012_1.thunderheadeng.geometry.objs.IGeom;
import eltabex.legacy_2012_1.thunderheadeng.geometry.objs.IPolygon;
import eltabex.legacy_2012_1.thunderheadeng.geometry.objs.PolyUtil;
import eltabex.legacy_2012_1.thunderheadeng.geometry.search.Containment;
import eltabex.legacy_2012_1.thunderheadeng.scene3d.geom.DisplayGeom;
import eltabex.legacy_2012_1.thunderheadeng.scene3d.geom.FlattenedProps;
import eltabex.legacy_2012_1.thunderheadeng.scene3d.geom.IPrimProps;
import eltabex.legacy_2012_1.thunderheadeng.scene3d.geom.IPropsSrc;
import eltabex.legacy_2012_1.thunderheadeng.scene3d.geom.ITexCoordGenerator;
import eltabex.legacy_2012_1.thunderheadeng.scene3d.geom.UniformProps;
import eltabex.legacy_2012_1.thunderheadeng.units.UnitDouble;
import eltabex.legacy_2012_1.thunderheadeng.util.IObjectFilter;
import eltabex.util.LWArray;
import eltabex.legacy_2012_1.util.Util;

import thunderheadeng.scene3d.geom.IDisplayProps;
import thunderheadeng.util.AUndoableTask;
import thunderheadeng.util.Pair;
import thunderheadeng.util.Task;
import thunderheadeng.util.theUtil;

public class Obstruction extends AFDSObject implements IObstruction  {
   static final long serialVersionUID = 1L;
   
   private static final int DEF_FLAGS = -2147483556;
   
   private IGeom d_geom;
   private Object d_surfaces;
   
   private TexOrigin d_texOrigin;
   /** Mass per volume. If null the surface BULK_DENSITY setting will be used instead.*/
   private UnitDouble d_bulkDensity;
   
   private static final IObjectFilter<Surface> s_surfFilter = 
      new IObjectFilter<Surface>()
      {
         @Override
         public boolean shouldFilter(Surface content)
         {
            // OPEN, MIRROR and HVAC are matched by name and excluded from assignment to an
            // obstruction.
            return 
               content.getName().equals(PredefSurf.OPEN.name()) ||
               content.getName().equals(PredefSurf.MIRROR.name()) ||
               content.getName().equals(PredefSurf.HVAC.name());
         }
      };
      
    public Obstruction(String name, IGeom geom, Surface[] surfaces)
    {
        super(name);
        d_geom = Geometry.finalize(geom, true);
        d_surfaces = LWArray.newArray(surfaces);
        d_texOrigin = TexOrigin.defaultWorld();
        d_bulkDensity = null; // use surface settings
        
        // 92 lies within the 0x7f mask, so this enables options 4, 8, 16 and 64. Hole cutting (4)
        // is on by default; thicken (1) and outline (32) are off.
        setOptions(92, true);
    }

    @Override
    public Object clone()
    {
        Obstruction clone = (Obstruction)super.clone();
        // The clone gets a surfaces holder rebuilt from getSurfaces() instead of keeping the
        // reference taken by super.clone().
        clone.d_surfaces = LWArray.newArray(getSurfaces());
        return clone;
    }
    
    /**
     * @return The mass/volume in units of (kg)/(m)^3. 
     * If null is returned the corresponding BULK_DENSITY setting in the first assigned surface will be used instead.
     */
    @Override
    public UnitDouble getBulkDensity()
    {
        return d_bulkDensity;
    }
    
    /**
     * @param density Mass/Volume in units of (kg)/(m)^3. 
     * If null the corresponding BULK_DENSITY setting in the first assigned surface will be used instead.
     */
    @Override
    public void setBulkDensity(UnitDouble density)
    {
        if(theUtil.equal(density, d_bulkDensity)) return;
        
        d_bulkDensity = density;
        changedEvt();
    }
    
    private static int filterOptions(int options)
    {
        // Only the low seven bits are kept, so option values from 128 upward are silently ignored
        // by set, get and getSetOptions.
        return options & 0x7f;
    }
    
    /**
     * Enables/Disables the specified option.
     * 
     * @param fl One of the values defined by IFDSObjProps.
     */
    @Override
    public void setOptions(int fl, boolean enable)
    {
        setFlags(filterOptions(fl), enable);
    }
    
    /**
     * Returns whether or not the specified option is enabled.
     *
     * @param fl One of the values defined by IFDSObjProps. 
     * @return True if the option is enabled; false if not.
     */
    @Override
    public boolean getOptions(int fl)
    {
        return testFlags(filterOptions(fl));
    }
    
    /**
     * @return Bit-wise ORed combination of option values (see IFDSObjProps).
     */
    @Override
    public int getSetOptions()
    {
        return filterOptions(super.getSetFlags());
    }
    
    /**
     * Returns the origin of the rotated box exterior texture coordinates.
     */
    @Override
    public TexOrigin getTextureOrigin()
    {
        return d_texOrigin;
    }
    
    @Override
    public void setTextureOrigin(TexOrigin origin)
    {
        if(d_texOrigin.equals(origin)) return;
        
        d_texOrigin = origin;
        changedEvt();
    }
    
    @Override
    public int getNumFaces()
    {
        // This face count is what per-face surface, color and props arrays are indexed against.
        return getGeom().getNumPrims(1);
    }
    
    private class FragGen implements IFDSObjProps
    {
        public FragGen() {}

        @Override
        public IFragGenerator getFragGenerator(RasterizationOptions options)
        {
            return new ObstFragGenerator(Obstruction.this, options);
        }

        @Override
        public FaceProps getFace(int fi)
        {
            Surface[] surfaces = Obstruction.this.getSurfaces();
            // A one-element surfaces array applies to every face; otherwise it is indexed by face
            // number.
            Surface surface = (surfaces.length > 1) ? surfaces[fi] : surfaces[0];
            
            Color[] colors = Obstruction.this.getColors();
            // Colors follow the same rule: one color applies to all faces, otherwise it is looked
            // up per face.
            Color color = (colors.length == 1) ? colors[0] : colors[fi];
            return new FaceProps(surface, color);
        }

        @Override
        public boolean thickenEnabled()
        {
            return Obstruction.this.getOptions(1);
        }
    }

    @Override
    public IFDSObjProps getFragGenerator()
    {
        return new FragGen();
    }
    
    
    /**
     * Constructs a display geom for this obstruction using current surface colors as polygon colors. 
     * <CODE>Surface</CODE> color will be used to color the polygons.
     *
     * @param props The current display properties. 
     * @return The rasterized display if one is available; otherwise the base geometry,
     *         converted to an outline when the outline option is set.
     */
    @Override
    public DisplayGeom getDisplayGeom(IDisplayProps props)
    {
        IPyroDisplayProps pprops = (props instanceof IPyroDisplayProps) ? (IPyroDisplayProps)props : null;
        // A rasterized display, when available, takes precedence, and the outline option is not
        // applied to it.
        DisplayGeom displayGeom = FDSUtil.getRastDisplay(pprops, this, getTextureOrigin());
        if(displayGeom != null) return displayGeom;
        
        displayGeom = constructBaseGeom(pprops);
        // Option 32 turns only the base or cut geometry into an outline.
        if(getOptions(32))
        {
           return GeomUtil.convertToOutline(displayGeom);
        }
        
        return displayGeom;
    }
    
    private DisplayGeom constructBaseGeom(IPyroDisplayProps props)
    {
       IPropsSrc displayProps = getDisplayProps();
       ITexCoordGenerator texCoords = new TexCoordGenerator(d_geom, d_texOrigin);
       /**
        * If this object is intersected with/appears to be intersected with other objects (hole cut), then we
        * need to subtract the other object(s) from every polygon in this object in order to render
        * the correct geometry.
        */
       //The pyromod can be null
       PyroMod mod = getDomain();
       // Holes are cut only with a domain, with option 4 set, and when the display props allow it.
       // Null props do not block cutting.
       if(mod == null || !getOptions(4) || (props != null && !props.getCutHoles())) return new DisplayGeom(d_geom, texCoords, displayProps);
       
       
      Collection objs = mod.getGeomProx().getNearObjs(/*excl=*/this);
      if(objs.isEmpty()) return new DisplayGeom(d_geom, texCoords, displayProps);
      
      // The geometry is flattened so each piece can be cut on its own, with its props found by
      // face offset.
      List<IGeom> faces = eltabex.legacy_2012_1.thunderheadeng.geometry.objs.GeomUtil.flatten(d_geom);
      IPrimProps holeProps;
      // With uniform props, hole faces look like the obstruction itself. Otherwise they use the
      // INERT surface with no color and no culling.
      if(displayProps instanceof UniformProps)
      {
         holeProps= displayProps.get(0);
      }
      else
      {
         Surface inertSurf = (Surface)mod.getSurfaceMgr().get(PredefSurf.INERT.name());
         holeProps = new IPrimProps.Face(null, inertSurf, false);
      }
      
      //search for holes
      List<IGeom> holes = new ArrayList<IGeom>(objs.size());
      Iterator iter = objs.iterator();
      while(iter.hasNext())
      {
         IGeomSource obj = (IGeomSource)iter.next();
         // Only nearby objects that are IHole contribute geometry to subtract. All other nearby
         // objects are ignored.
         if(obj instanceof IHole)
         {
            IGeom holeGeom = ((IHole)obj).getGeom();
            eltabex.legacy_2012_1.thunderheadeng.geometry.objs.GeomUtil.flatten(holeGeom, holes);
         }
      }
      
        DisplayGeom cutgeom = subtractHoles(texCoords, faces, displayProps, holes, holeProps);
        if(cutgeom != null)
        {
            return cutgeom;
        }
        return new DisplayGeom(d_geom, texCoords, displayProps);
    }
    
    private static void toModels(IGeom geom, Map<IPrimProps,Integer> props, IPropsSrc propsSrc, int propOffset, List<Pair<Model,Boolean>> models)
    {
      if(geom instanceof GeomGroup)
      {
         GeomGroup group = ((GeomGroup)geom);
         for(IGeom child : group.children)
         {
            toModels(child, props, propsSrc, propOffset, models);
            propOffset += child.getNumPrims(1);
         }
      }
      else
      {
         Model model = toModel(geom, props, propsSrc, propOffset);
         models.add(new Pair<Model, Boolean>(model, !geom.isShell()));
      }
    }
    
    private static Model toModel(IGeom geom, Map<IPrimProps,Integer> props, IPropsSrc propsSrc, int propOffset)
    {
      Model model = new Model();
      List<IFace> faces = eltabex.legacy_2012_1.thunderheadeng.geometry.objs.GeomUtil.explode(geom, IFace.class);

      for(int i = 0; i < faces.size(); i++)
      {
         IFace face = (IFace)faces.get(i);
         IPrimProps fProps = propsSrc.get(propOffset + i);
         // Each distinct props value gets a dense index in first-seen order, and equal props share
         // one index. The index becomes the face group that the cut path later maps back through
         // pa.
         Integer fli = props.get(fProps);
         if(fli == null)
         {
            fli = props.size();
            props.put(fProps, fli);
         }
         
         List<IPolygon> subfaces =
            GeomUtil.toPolys(face, /*colinearTol*/0.1, true);
         
         for(int j = 0; j < subfaces.size(); j++)
         {
            IPolygon curface = (IPolygon)subfaces.get(j);
            
            Point3d[] verts = PolyUtil.getAllVerts(curface, /*includeColinear*/false);
            
            model.addPolygonFace(fli, PolyUtil.getPlane(curface), verts);
         }
      }
      return model;
   }
   
   private static DisplayGeom subtractHoles(ITexCoordGenerator texCoords, List<IGeom> objs, IPropsSrc propsSrc, List<IGeom> holes, IPrimProps holeProps)
   {
      List<IPrimProps> allProps = new ArrayList<IPrimProps>();
      List<IGeom> newObjs = new ArrayList<IGeom>();
      // The offset makes each flattened geometry read its props at its global face index. For
      // example, with pieces of 6 and 4 faces, the second piece reads its props starting at index
      // 6.
      int propOffset = 0;
      for(IGeom geom : objs)
      {
         subtractHoles(geom, holes, propsSrc, propOffset, holeProps, newObjs, allProps);
         propOffset += geom.getNumPrims(1);
      }
      GeomGroup group = new GeomGroup(newObjs);
      return new DisplayGeom(group, texCoords, (IPrimProps[])allProps.toArray(new IPrimProps[allProps.size()]));
      
   }
   private static void subtractHoles(IGeom geom, List<IGeom> holes, IPropsSrc propsSrc, int propOffset, IPrimProps holeProps, List<IGeom> newGeoms, List<IPrimProps> newProps)
   {
      Map<IPrimProps,Integer> props = new HashMap<IPrimProps,Integer>();
  
      boolean cut = false;
      
      /**
       * The model is not generated until we are certain that we need to cut a hole.
       */
      Model model = null;
      AABox geomBox = geom.getBoundingBox(new AABox());
      Iterator<IGeom> iter = holes.iterator();
      while(iter.hasNext())
      {
         IGeom hole = iter.next();
         if(geomBox.test(hole.getBoundingBox(new AABox())) == Containment.OUTSIDE) continue;
         
         // The model is built once, only when the first hole's box touches the geometry's box, and
         // is then reused by every later subtraction.
         if(model == null)
         {
            model = toModel(geom, props, propsSrc, propOffset);
         }
         
         //Might be weird PI shell, such as polycylinder, so allow non-watertight subtraction.   
         //Shells without PIs are weird. Can't really think of a case where converting into a model
         //with less than 4 faces makes sense (aside from the obvious fact that it can't have any PIs). 
         //If you have such a polyhedron and want it treated as solid... add faces; it's broken.  
         boolean closeSubject = !geom.isShell() && (model.getFaces().size() >= 4);
         
         
         //technically, if this happens, we acknowledge that the geometry is broken
         //(any non-intersecting positive volume will have 1 top & 1 bottom face) 
         boolean closeClipper = ! hole.isShell();
         // The clipper shares the props map with the subject, so hole faces get their own group
         // index after the subject's, which is why pa is sized from the map once all holes are
         // done.
         Model clipper = toModel(hole, props, new UniformProps(holeProps), 0);
         // The clipper follows the same rule: it is treated as closed only if it is not a shell
         // and has at least four faces.
         closeClipper = closeClipper && (clipper.getFaces().size() >= 4);
         Model result = BooleanOp.subtract(model, closeSubject, clipper, closeClipper);
         // A null result or the unchanged model means this hole removed nothing, so the subject
         // and its box stay as they were and cut is not set.
         if(result != model && result != null)
         {
            model = result;
            // The box shrinks or changes after each cut, so later holes are tested against the
            // current model rather than the original geometry.
            geomBox = model.getBoundingBox();
            cut = true;
         }
      }

      
      if(cut)
      {
         assert model != null;
         IPrimProps[] pa = new IPrimProps[props.size()];
         for(Iterator<Map.Entry<IPrimProps,Integer>> i = props.entrySet().iterator(); i.hasNext(); )
         {
            Map.Entry<IPrimProps,Integer> entry = (Map.Entry)i.next();
            IPrimProps key = ((IPrimProps)entry.getKey());
            // Cut polygons are always emitted with face culling off, whatever the source props
            // said, so both sides of the rebuilt faces render.
            if(key.getCullFace())
            {
                key = new IPrimProps.Face(key.getColor(), key.getMaterial(), false);
            }
            // Indexes are dense from 0 to props.size()-1, so every slot of pa gets filled.
            pa[ entry.getValue().intValue() ] = key;
         }

         for(Iterator<Face> fi = model.getFaces().iterator(); fi.hasNext(); )
         {
            Face face = (Face)fi.next();
            
            Point3d[][] loops = new Point3d[face.edgeLoops.size()][];
            for(int i = 0; i < loops.length; i++)
            {
               FaceLoop loop = (FaceLoop)face.edgeLoops.get(i);
               Point3d[] loopPoints = new Point3d[loop.edges.size()];
               for(int j = 0; j < loopPoints.length; j++)
               {
                  loopPoints[j] = loop.edges.get(j).v1().loc;
               }
               loops[i] = loopPoints;
            }
            // groups[0] is the props index that toModel gave the face this polygon came from.
            newProps.add(pa[face.groups[0]]);
            newGeoms.add(PolyUtil.newPoly(loops));
            
         }
      }
      else
      {
         // Without a cut, the geometry passes through unchanged and keeps one props entry per
         // face, read from the global offset.
         newGeoms.add(geom);
         int numFaces = geom.getNumPrims(1);
         for(int i = 0; i < numFaces; i++)
         {
            newProps.add(propsSrc.get(i + propOffset));
         }
      }
   }
   
    /**
     * @return The base object geom, non-display geom (e.g. for no color/cull face separation).
     */
    @Override
    public IGeom getGeom()
    {
        return d_geom;
    }
    
    /**
     * The assigned geom is finalized and must contain only faces.
     * 
     * @param geom The new geometry.
     */
    @Override
    public void setGeom(IGeom geom, boolean cullGeom)
    {
      IGeom finalGeom = Geometry.finalize(geom, cullGeom);
      // The identity check skips the change event when finalizing returns the current geometry.
      if(d_geom == finalGeom) return;
       
      assert finalGeom.getNumPrims(6) == 0 : "Geometry assigned to an obstruction should contain only faces.";
        d_geom = finalGeom;
        changedEvt();
    }
    
    /**
     * Assigns surfaces to the polygons in this <CODE>Obstruction</CODE>.
     * 
     * @param surfaces One of: a single surface (applied to all polygon faces); OR 
     * Array.length == number of faces in the geom.
     */
    @Override
    public void setSurfaces(Surface[] surfaces)
    {
       // Length must be 1 or match the face count of the current geometry, so a later setGeom with
       // a different face count leaves per-face surfaces out of step.
       assert surfaces.length == 1 || surfaces.length == d_geom.getNumPrims(1); 
       d_surfaces = LWArray.newArray(surfaces);
       changedEvt();
    }
    
    /**
     * @return Array with length == 1 if homogeneous or length == number of polygons in the geom.
     */
    @Override
    public Surface[] getSurfaces()
    {
        return (Surface[])LWArray.toArray(d_surfaces, Surface.class);
    }
    
   public IPropsSrc getDisplayProps()
   {
      Surface[] surfaces = getSurfaces();
      Color[] colors = getColors();
      boolean cull = GeomUtil.isCullGeom(d_geom);
      
      if(surfaces.length == 1 && colors.length == 1)
      {
         IPrimProps.Face faceProps = new IPrimProps.Face(colors[0], surfaces[0], cull);
         return new UniformProps(faceProps);
      }
      else
      {
         // The longer array sets the count, and a one-element array is repeated. For example, 1
         // surface and 6 colors give 6 props that all share the surface.
         int max = Math.max(surfaces.length, colors.length);
         IPrimProps[] props = new IPrimProps[max];
         for(int i = 0; i < max; i++)
         {
            Surface surface = (surfaces.length == 1) ? surfaces[0] : surfaces[i];
            Color color = (colors.length == 1) ? colors[0] : colors[i];
            props[i] = new IPrimProps.Face(color, surface, cull);
         }

         return new FlattenedProps(props);
      }
   }
   
   /**
    * @return The filter for surfaces that cannot be assigned to an obstruction.
    */
    @Override
    public IObjectFilter<Surface> getSurfFilter()
    {
        return s_surfFilter;
    }
    
    /**
     * Static access to the filter for surfaces that cannot be assigned to an obstruction.
     */
    public static IObjectFilter<Surface> getSurfaceFilter()
    {
        return s_surfFilter;
    }
    
   @Override
   public void takeDepSnapshot(DepList deps)
   {
     super.takeDepSnapshot(deps);
     Surface[] surfaces = getSurfaces();
     // Every assigned surface is a required dependency of this obstruction.
     deps.add(DLink.REQUIRED, surfaces);
   }
    
   @Override
   public <T extends IPyroObject> void removeInvalidReplacements(T dep, Set<T> replacements)
   {
      if(dep instanceof Surface)
      {
         // A surface dependency may only be replaced by another surface.
         Util.removeAllNotOfType(replacements, Surface.class);
      }
      else
      {
         super.removeInvalidReplacements(dep, replacements);
      }
   }
   
    @Override
    public Task taskReplaceDep(final IPyroObject dep, final IPyroObject replacement)
    {
        if(!(dep instanceof Surface))
        {
            return super.taskReplaceDep(dep, replacement);
        }
        
        return new AUndoableTask()
        {
            // Indexes of the replaced surface are recorded on the first run so that replacement
            // touches exactly those slots. Undo restores them and clears the indexes, and the next
            // run finds the same slots again.
            private int[] d_ixes = null;
            
            @Override
            public void undo()
            {
                setCurrentSurface((Surface)dep);
                d_ixes = null;
            }
            
            @Override
            public void run()
            {
                if(d_ixes == null)
                {
                    ArrayList<Integer> ixes = new ArrayList<Integer>(); 
                    Surface[] surfaces = getSurfaces();
                    for(int i = 0; i < surfaces.length; i++)
                    {
                        Surface checked = surfaces[i];
                        if(checked == dep)
                        {
                            ixes.add( Integer.valueOf(i) );
                        }
                    }
                    d_ixes = theUtil.toIntArray(ixes);
                }
                setCurrentSurface((Surface)replacement);
            }
            
            private void setCurrentSurface(Surface surface)
            {
                // The array is cloned before editing, and setSurfaces then stores it and fires the
                // change event.
                Surface[] surfaces = (Surface[])getSurfaces().clone();
                for(int i = 0; i < d_ixes.length; i++)
                {
                    surfaces[ d_ixes[i] ] = surface;
                }
                setSurfaces(surfaces);
            }
        };
    }
}
