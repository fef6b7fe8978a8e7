/*
 * Indexes geometry sources for bounding-box queries. add and update only mark a source dirty. The
 * index is rebuilt lazily in updateDirty, which findf calls before every search. Sources with
 * finite bounds go into an R-tree. Sources with infinite bounds go into a set that every query
 * reports as intersecting. Hidden sources are dropped from results unless showHidden is true.
 */
package eltabex.legacy_2012_1.domain;

import java.util.Collection;
import java.util.Set;

import eltabex.legacy_2012_1.geom.IGeomSource;
import eltabex.legacy_2012_1.thunderheadeng.geometry.AABox;
import eltabex.legacy_2012_1.thunderheadeng.geometry.AABoxf;
import eltabex.legacy_2012_1.thunderheadeng.geometry.RTreef;
import eltabex.legacy_2012_1.thunderheadeng.geometry.search.CollResult;
import eltabex.legacy_2012_1.thunderheadeng.geometry.search.Containment;
import eltabex.legacy_2012_1.thunderheadeng.geometry.search.IResult;
import eltabex.legacy_2012_1.thunderheadeng.geometry.search.ITest;
import eltabex.legacy_2012_1.thunderheadeng.util.AcceptAllFilter;
import eltabex.legacy_2012_1.thunderheadeng.util.IObjectFilter;
import thunderheadeng.util.LinkedIdentityHashSet;
import thunderheadeng.util.theTimer;

public class GeomLocator {
   /**
    * Sources added or updated since the last rebuild. After each rebuild this is replaced with a
    * new set rather than cleared.
    */
   private Set<IGeomSource> d_dirtyGeom = newDirtySet();

   private static Set<IGeomSource> newDirtySet() {
      return new LinkedIdentityHashSet<IGeomSource>();
   }

   /**
    * R-tree over sources whose bounds are finite, keyed by a float copy of each box.
    */
   private final RTreef<IGeomSource> d_finite = new RTreef<IGeomSource>(2, 16);
   /**
    * Sources whose bounds are infinite; these cannot be placed in the tree.
    */
   private final Set<IGeomSource> d_infinite = new LinkedIdentityHashSet<IGeomSource>();

   public void add(IGeomSource source) {
      d_dirtyGeom.add(source);
   }

   /**
    * Removal takes effect at once in both stores and in the dirty set, so the next rebuild cannot
    * reinsert the source.
    */
   public void remove(IGeomSource source) {
      d_finite.remove(source);
      d_infinite.remove(source);
      d_dirtyGeom.remove(source);
   }

   public void update(IGeomSource source) {
      d_dirtyGeom.add(source);
   }

   public void updateDirty() {
      if (d_dirtyGeom.isEmpty()) {
         return;
      }
      theTimer timer = new theTimer();

      // Each dirty source is taken out before it is reinserted, so a changed bound leaves no stale
      // entry. Its bounds are read again, which may move it between the tree and the infinite set.
      for (IGeomSource source : d_dirtyGeom) {
         removeGeometry(source);
         addGeometry(source);
      }

      // The set is replaced after the loop, not inside it, because the loop iterates over it.
      d_dirtyGeom = newDirtySet();
      System.out.println("updated geom search " + timer.curr());
   }

   private void addGeometry(IGeomSource source) {
      AABox bounds = source.getBounds();
      if (bounds.isInfinite()) {
         d_infinite.add(source);
      } else {
         d_finite.insert(bounds.toAABoxf(), source);
      }
   }

   private void addGeometry(Collection<? extends IGeomSource> geom) {
      for (IGeomSource eg : geom) {
         addGeometry(eg);
      }
   }

   private boolean removeGeometry(IGeomSource eg) {
      d_finite.remove(eg);
      d_infinite.remove(eg);
      // Always reports success, so the collection overload always returns true.
      return true;
   }

   private boolean removeGeometry(Collection<? extends IGeomSource> egList) {
      boolean ok = true;
      for (IGeomSource eg : egList) {
         ok &= removeGeometry(eg);
      }
      return ok;
   }

   /**
    * Adapts a double-precision test: each float box from the tree is widened into an AABox before
    * the caller's test sees it.
    */
   public void find(final ITest<AABox> test,
         final IResult<? super IGeomSource> result, boolean showHidden) {
      findf(new ITest<AABoxf>() {
         @Override
         public Containment test(AABoxf other) {
            return test.test(new AABox(other.getMinX(), other.getMinY(), other.getMinZ(),
                  other.getMaxX(), other.getMaxY(), other.getMaxZ()));
         }
      }, result, showHidden);
   }

   public void findf(ITest<AABoxf> test, IResult<? super IGeomSource> result, boolean showHidden) {
      // Brings the index up to date first, so sources added or moved just before a query are
      // found.
      updateDirty();
      find(test, result, d_finite, showHidden);
      // Infinite sources are not tested; each visible one is reported as INTERSECTS.
      find(result, d_infinite, showHidden);
   }

   private void find(ITest<AABoxf> test, final IResult<? super IGeomSource> result,
         RTreef<IGeomSource> tree, boolean showHidden) {
      IResult<? super IGeomSource> resultToPass = result;
      // When hidden sources are excluded, the result is wrapped so that invisible hits are dropped
      // before they reach the caller.
      if (!showHidden) {
         resultToPass = new IResult<IGeomSource>() {
            @Override
            public void mark(IGeomSource geom, Containment containment) {
               if (!geom.isVisible()) {
                  return;
               }

               result.mark(geom, containment);
            }
         };
      }

      tree.find(test, resultToPass);
   }

   private void find(IResult<? super IGeomSource> result, Set<IGeomSource> geomSet, boolean showHidden) {
      for (IGeomSource geom : geomSet) {
         if (!showHidden && !geom.isVisible()) {
            continue;
         }

         result.mark(geom, Containment.INTERSECTS);
      }
   }


   /**
    * A result collector typed to a subclass of the source type. The one-argument constructor
    * accepts every object through AcceptAllFilter.
    */
   public static class Collector<T extends IGeomSource> extends CollResult<IGeomSource, T> {
      public Collector(Class<T> cls) {
         this(cls, AcceptAllFilter.INSTANCE);
      }

      public Collector(Class<T> cls, IObjectFilter<T> filter) {
         super(cls, filter);
      }
   }
}
