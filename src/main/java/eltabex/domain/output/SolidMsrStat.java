/*
 * A measurement statistic limited to a set of surfaces, built on AMsrStat, which holds the name,
 * quantity, ids and geometry. The surface set is kept by reference identity. That same identity
 * rule governs how it is compared in equals, recorded as a weak dependency, and swapped when a
 * surface is replaced. The quantity filter offers only 1D device outputs of solid type.
 */
package eltabex.domain.output;

import java.util.Collection;
import java.util.Collections;
import java.util.Set;
import java.util.function.Predicate;

import javax.vecmath.Point3d;

import eltabex.domain.IPyroObject;
import eltabex.domain.boundcond.surf.Surface;
import eltabex.domain.dependencies.DLink;
import eltabex.domain.dependencies.DepList;
import eltabex.domain.quantity.IQuantity;
import eltabex.domain.quantity.Quantity;
import eltabex.domain.quantity.QuantityOutput;
import eltabex.domain.quantity.QuantityType;
import eltabex.domain.quantity.QuantityUtil;
import eltabex.domain.tasks.SetReplacementTask;
import eltabex.util.Util;

import thunderheadeng.geometry.objs.AABoxGeom;
import thunderheadeng.geometry.objs.IGeom;
import thunderheadeng.util.IdentityHashSet;
import thunderheadeng.util.Task;

/**
  * Measurement statistic for solids on a set list of surfaces.
  */
public class SolidMsrStat extends AMsrStat
{
  static final long serialVersionUID = 1L;


  /**
   * Identity set: two distinct Surface objects that are equal both stay members, and lookups match
   * only the same instance.
   */
  private final Set<Surface> d_surfaces;


  public SolidMsrStat( String name, IQuantity quantity )
  {
    // Defaults to an axis-aligned box from the origin to (1,1,1) with no surfaces and no ids.
    this( name, quantity, new AABoxGeom( new Point3d( 0.0, 0.0, 0.0 ),
                                         new Point3d( 1.0, 1.0, 1.0 ), 0 ),
          Collections.emptyList(), Collections.emptyList() );
  }


  public SolidMsrStat( String name, IQuantity quantity, IGeom geom,
                       Collection<Surface> surfaces, Collection<Integer> ids )
  {
    super( name, quantity, ids, geom );
    d_surfaces = new IdentityHashSet<>( surfaces );
  }


  @Override
  public boolean equals(Object other)
  {
    // The superclass fields are compared before the surface sets, and the sets must hold the very
    // same Surface instances.
    return other == this ||
         (other instanceof SolidMsrStat &&
          super.equals( other ) &&
          Util.identitySetsEqual( ((SolidMsrStat)other).d_surfaces,
                                  d_surfaces ));
  }


  @Override
  public Predicate<Quantity> getQuantityFilter()
    { return new QuantityUtil.TypeFilter( QuantityOutput.DEVICE_1D, QuantityType.SOLID ); }

  /**
   * Read-only view; changes must go through setSurfaces so that a change event fires.
   */
  public Set<Surface> getSurfaces()
    { return Collections.unmodifiableSet( d_surfaces ); }

  public void setSurfaces( Collection<Surface> surfaces )
  {
    // Clearing and then adding replaces the whole membership, and changedEvt fires even if the new
    // contents equal the old.
    d_surfaces.clear();
    d_surfaces.addAll( surfaces );
    changedEvt();
  }


  @Override
  public void takeDepSnapshot(DepList list)
  {
    super.takeDepSnapshot(list);
    // The set as a whole is recorded as a single weak dependency link.
    list.add( DLink.WEAK, d_surfaces );
  }


  @Override
  public <T extends IPyroObject> void removeInvalidReplacements
                                        (T oldObj, Set<T> candidates)
  {
    super.removeInvalidReplacements(oldObj,candidates);
  }


  @Override
  public Task taskReplaceDep( IPyroObject oldObj, IPyroObject newObj )
  {
    // A Surface replacement is swapped inside the identity set by SetReplacementTask; any other
    // kind of object goes to the superclass.
    if (oldObj instanceof Surface)
      return new SetReplacementTask<>(this,d_surfaces,oldObj,newObj);
    else
      return super.taskReplaceDep(oldObj,newObj);
  }

}
