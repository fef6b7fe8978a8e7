/*
 * Replaces the current selection with the objects that depend on any of the given objects, as
 * found in the domain's dependency snapshot. The filter passed to that search excludes objects the
 * tree view does not show.
 */
package eltabex.legacy_2012_1.domain.tasks;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Set;

import eltabex.legacy_2012_1.PyroMod;
import eltabex.legacy_2012_1.domain.IPyroObject;
import eltabex.legacy_2012_1.domain.dependencies.DepSnapshot;
import eltabex.legacy_2012_1.thunderheadeng.util.AOneTimeTask;
import eltabex.legacy_2012_1.thunderheadeng.util.IObjectFilter;
import eltabex.legacy_2012_1.thunderheadeng.util.IdentityHashSet;
import eltabex.legacy_2012_1.treeview.TVEntryPoint;
import eltabex.legacy_2012_1.treeview.TVEntryPoints;

/**
 * Selects objects that reference the selected objects.
 */
public class SelectReferencingObjTask extends AOneTimeTask {

  //========================================================================================
  //							Private Data Members

  private final PyroMod d_mediator;
  private final Collection< ? extends IPyroObject > d_selObjs;

  //========================================================================================
  //							Constructors

  public SelectReferencingObjTask( final PyroMod mediator,
                                   final Collection< ? extends IPyroObject > selObjs ) {
    d_mediator = mediator;
    // The objects are copied at construction, so later changes to the caller's collection do not
    // affect the run.
    d_selObjs = new ArrayList< IPyroObject >(selObjs);
  }

  //========================================================================================
  //							Other Methods

  @Override
  public int getEst() {
    return 1;
  }

  @Override
  public void run() {
    d_mediator.pauseUpdates();

    // Filters out objects that are not IPyroObjects or are not shown in the tree view
    IObjectFilter filter = new IObjectFilter< Object >() {
      @Override
      public boolean shouldFilter( final Object o ) {
        if( !(o instanceof IPyroObject) ) return( true );
        TVEntryPoint ep = TVEntryPoints.ep( o );
        if( ep == null ) return( true );
        return( !ep.showInTree( d_mediator, o ) );
      } //shouldFilter
    };
    
    // One snapshot covers all the selected objects. Each object's search adds into a shared
    // identity set, so an object reached from several selected objects is selected once.
    DepSnapshot graph = d_mediator.getDependencies( d_selObjs );
    Set< Object > referencedBy = new IdentityHashSet< Object >();
    for( final IPyroObject obj : d_selObjs )
      graph.findAllDependents( (IObjectFilter) filter, obj, referencedBy );
    // The old selection is cleared first, so if nothing depends on the objects the selection ends
    // up empty.
    d_mediator.getSelectionModel().clearSelection();
    d_mediator.getSelectionModel().selectAll( referencedBy );
    d_mediator.resumeUpdates();
  }

}//SelectReferencingObjTask
