/*
 * Keeps links between holes and the obstructions near them, stored both ways. add and update queue
 * an object as dirty. update() then rebuilds the GeomLocator, searches each dirty object's bounds
 * and records the links in both directions. Removing or updating an object first unlinks it from
 * every neighbour. Each obstruction whose links change gets an appearance event. Disabling drops
 * all links and all queued work.
 */
package eltabex.legacy_2012_1.domain;

import java.util.Collection;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.Set;

import eltabex.legacy_2012_1.PyroMod;
import eltabex.legacy_2012_1.domain.geom.FDSObject;
import eltabex.legacy_2012_1.domain.geom.IHole;
import eltabex.legacy_2012_1.domain.geom.IObstruction;
import eltabex.legacy_2012_1.geom.IGeomSource;
import eltabex.legacy_2012_1.thunderheadeng.geometry.AABox;
import eltabex.legacy_2012_1.thunderheadeng.util.IObjectFilter;
import thunderheadeng.util.LinkedIdentityHashSet;
import thunderheadeng.util.theTimer;
import eltabex.legacy_2012_1.util.LWIdentityHashSet;

public class GeomProximity {
   private final PyroMod d_domain;
   /**
    * Links are symmetric: if a is in b's set, then b is in a's set. An object whose set becomes
    * empty through disconnect loses its entry.
    */
   private final Map<IGeomSource, LWIdentityHashSet<IGeomSource>> d_proximityMap;
   private Set<IGeomSource> d_dirty;
   private boolean d_enabled = true;
   
   public GeomProximity(PyroMod domain) {
      d_domain = domain;
      d_proximityMap = new IdentityHashMap<IGeomSource, LWIdentityHashSet<IGeomSource>>();
      d_dirty = newDirtySet();
   }
   
   private static Set<IGeomSource> newDirtySet() {
      return new LinkedIdentityHashSet<IGeomSource>();
   }
   
   /**
    * Turning this off clears all links and pending work. After turning it back on, an object
    * regains links only once it is added or updated again.
    */
   public void setEnabled(boolean enabled) {
      if (enabled == d_enabled) {
         return;
      }
      
      d_enabled = enabled;
      if (!d_enabled) {
         d_proximityMap.clear();
         d_dirty = newDirtySet();
      }
   }
   
   public void add(IGeomSource geom) {
      if (!d_enabled) {
         return;
      }
      
      d_dirty.add(geom);
   }
   
   public void remove(IGeomSource geom) {
      if (!d_enabled) {
         return;
      }
      
      // Unlinks first so that neighbours lose their reference, then drops any pending update for
      // the object.
      disconnect(geom);
      d_dirty.remove(geom);
   }
   
   public void update(IGeomSource geom) {
      if (!d_enabled) {
         return;
      }
      
      // Old links are removed at once, because moved geometry may no longer be near its
      // neighbours. New links wait for update().
      disconnect(geom);
      d_dirty.add(geom);
   }
   
   private void disconnect(IGeomSource geom) {
      LWIdentityHashSet<IGeomSource> nearObjs = d_proximityMap.get(geom);
      if (nearObjs == null) {
         return;
      }
      
      for (IGeomSource nearObj : nearObjs) {
         LWIdentityHashSet<IGeomSource> nearObjsOfNearObj = d_proximityMap.get(nearObj);
         // Holds by the symmetry of the map.
         assert nearObjsOfNearObj != null;
         nearObjsOfNearObj.remove(geom);
         // An emptied set is dropped, so getNearObjs returns an empty list for that object.
         if (nearObjsOfNearObj.isEmpty()) {
            d_proximityMap.remove(nearObj);
         }
         
         // fire update event for affected object
         fireUpdate(nearObj);
      }
      d_proximityMap.remove(geom);
      fireUpdate(geom);
   }

   /**
    * Only IObstruction objects receive an appearance event; all others are ignored.
    */
   private void fireUpdate(IGeomSource obj) {
      if (obj instanceof IObstruction) {
         ((IObstruction)obj).changedEvt(PyroMod.EVT_APPEARANCE);
      }
   }
   
   public void update() {
      if (d_dirty.isEmpty()) {
         return;
      }
      
      // The locator is rebuilt first because the searches below query it.
      d_domain.getGeomLocator().updateDirty();
      theTimer timer = new theTimer();
      
      // pauseUpdates and resumeUpdates enclose the loop in which fireUpdate sends its events.
      d_domain.pauseUpdates();
      for (IGeomSource geom : d_dirty) {
         // Only FDSObjects are linked; any other dirty source is still discarded when d_dirty is
         // replaced.
         if (!(geom instanceof FDSObject)) {
            continue;
         }
         
         FDSObject fdsObj = (FDSObject)geom;
         
         // holes look for nearby obstructions, obstructions for nearby holes
         Collection<? extends IGeomSource> nearObjs = null;
         // An object that is both a hole and an obstruction is handled only as a hole, because
         // IHole is checked first.
         if (fdsObj instanceof IHole) {
            nearObjs = findHoleTargets(fdsObj);
         } else if (fdsObj instanceof IObstruction) {
            nearObjs = findNearHoles(fdsObj);
         }
         
         if (nearObjs == null || nearObjs.isEmpty()) {
            continue;
         }
         
         // connect nearby objects
         LWIdentityHashSet<IGeomSource> nearObjsOfObj = getNearObjsForAdd(fdsObj);
         // Example: if hole H finds obstructions O1 and O2, H's set gains O1 and O2, and the loop
         // below adds H to the sets of both O1 and O2.
         nearObjsOfObj.addAll(nearObjs);

         for (IGeomSource nearObj : nearObjs) {
            LWIdentityHashSet<IGeomSource> nearObjsOfNearObj = getNearObjsForAdd(nearObj);
            nearObjsOfNearObj.add(fdsObj);
            
            // fire update event for affected object
            fireUpdate(nearObj);
         }
         
         // fire update event for updated object
         fireUpdate(fdsObj);
      }

      d_dirty = newDirtySet();
      System.out.println("updated geom prox " + timer.curr());
      d_domain.resumeUpdates();
   }
   
   /**
    * shouldFilter returns true for objects that are not obstructions; the next filter does the
    * same for objects that are not holes.
    */
   private static final IObjectFilter<FDSObject> s_holeTargetFilter = new IObjectFilter<FDSObject>() {
      public boolean shouldFilter(FDSObject obj) {
         return !(obj instanceof IObstruction);
      }  
   };
   private static final IObjectFilter<FDSObject> s_holeFilter = new IObjectFilter<FDSObject>() {
      public boolean shouldFilter(FDSObject obj) {
         return !(obj instanceof IHole);
      }   
   };
   
   private Collection<? extends IGeomSource> findHoleTargets(IGeomSource hole) {
      return findNearObjs(hole, s_holeTargetFilter);
   }
   
   private Collection<? extends IGeomSource> findNearHoles(IGeomSource obj) {
      return findNearObjs(obj, s_holeFilter);
   }
   
   /**
    * Queries with the object's own bounds and showHidden set to true, so invisible objects can be
    * linked too.
    */
   private Collection<FDSObject> findNearObjs(IGeomSource geom, IObjectFilter<FDSObject> filter) {
      AABox bounds = GeomUtil.getBounds(geom);
      GeomLocator.Collector<FDSObject> collector = new GeomLocator.Collector<FDSObject>(FDSObject.class, filter);
      d_domain.getGeomLocator().findf(bounds.toAABoxf(), collector, true);
      return collector.coll;    
   }
   
   /**
    * Returns the object's link set, first creating and registering an empty one if none exists.
    */
   private LWIdentityHashSet<IGeomSource> getNearObjsForAdd(IGeomSource geom) {
      LWIdentityHashSet<IGeomSource> nearObjsOfObj = d_proximityMap.get(geom);      
      if (nearObjsOfObj == null) {
         nearObjsOfObj = new LWIdentityHashSet<IGeomSource>();
         d_proximityMap.put(geom, nearObjsOfObj);
      }
      
      return nearObjsOfObj;
   }
   
   /**
    * Returns the live set rather than a copy, or an empty list when the object has no links.
    */
   public Collection<? extends IGeomSource> getNearObjs(IGeomSource obj) {
      LWIdentityHashSet<IGeomSource> nearObjsOfObj = d_proximityMap.get(obj);      
      if (nearObjsOfObj == null) {
         return Collections.emptyList();
      }
      
      return nearObjsOfObj;
   }
}
