package eltabex.legacy_2012_1.domain.tasks;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;

import eltabex.legacy_2012_1.PyroMod;
import eltabex.legacy_2012_1.domain.Composite;
import eltabex.legacy_2012_1.domain.Hierarchy;
import eltabex.legacy_2012_1.domain.IPyroObject;
import eltabex.legacy_2012_1.domain.boundcond.surf.Surface;
import eltabex.legacy_2012_1.domain.geom.FDSObject;
import eltabex.legacy_2012_1.domain.geom.IHole;
import eltabex.legacy_2012_1.domain.geom.IObstruction;
import eltabex.legacy_2012_1.domain.geom.ModelComposite;
import eltabex.legacy_2012_1.domain.rasterization.FDSObjectRasterization;
import eltabex.legacy_2012_1.domain.rasterization.FDSRasterization;
import eltabex.legacy_2012_1.domain.rasterization.RasterizationOptions;
import eltabex.legacy_2012_1.thunderheadeng.geometry.objs.IGeom;
import eltabex.legacy_2012_1.thunderheadeng.util.AUndoableTask;
import eltabex.legacy_2012_1.thunderheadeng.util.CompositeTask;
import eltabex.legacy_2012_1.thunderheadeng.util.LinkedIdentityHashSet;
import eltabex.legacy_2012_1.thunderheadeng.util.Pair;
import eltabex.legacy_2012_1.thunderheadeng.util.Task;

/**
 * Rasterizes a collection of objects using the given rasterization options.
 */
public class RasterizeTask extends CompositeTask<PyroMod> {

  //========================================================================================
  //							Private Data Members

  private final PyroMod d_pyMod;
  private final RasterizationOptions d_props;
  private final Collection< ? extends FDSObject > d_objs;

  //========================================================================================
  //							Constructors

  /** Creates a task that rasterizes given objects using the given rasterization
    * options.
    * @param mod The PyroMod in which the rasterization should take place
    * @param objs The objects to rasterize.
    * @param props The rasterization options */
  public RasterizeTask( final PyroMod mod, final Collection< ? extends FDSObject > objs,
                        final RasterizationOptions props ) {
    super( mod );
    d_pyMod = mod;
    d_objs = new ArrayList< FDSObject >(objs);
    d_props = props;
  }

  //========================================================================================
  //							Other Methods

  @Override
  public int getEst() {
    return 1;
  }

  /**
   * The model's rasterization options are switched to d_props only while the fragments are
   * computed and the sub-tasks are queued, then switched back. The queued sub-tasks carry the
   * computed fragments, not the options, so restoring before they run does not change their
   * result.
   */
  @Override
  protected void queueBeginRuntimeTasks() {

    // Pause updates, save off previous settings for rasterization options
    d_pyMod.pauseUpdates();
    // Read after the outer pauseUpdates so it can be restored below. The last resumeUpdates
    // balances that outer pause.
    RasterizationOptions oldProps = d_pyMod.getRastOptions();
    d_pyMod.pauseUpdates( false );

    // Temporarily replace rasterization properties with the properties under which the
    // rasterization should take place.
    d_pyMod.setRastProps( d_props );
    d_pyMod.resumeUpdates();

    // Now do the rasterization operation; two different ways to do rasterization
    if( d_props.mergeIdentical )
      rasterizeAsOne();
    else
      rasterizeSeparately();

    // Restore the previous rasterization options
    d_pyMod.pauseUpdates( false );
    d_pyMod.setRastProps( oldProps );
    d_pyMod.resumeUpdates();
    d_pyMod.resumeUpdates(); // Matches the initial pauseUpdates
  }

  private static boolean isEmptyParent( final IPyroObject obj ) {
    if( !(obj instanceof Composite< ? >) )
      return( false );
    Composite comp = (Composite< ? >) obj;
    for( final Object child : comp.getMembers() )
      if( !isEmptyParent( (IPyroObject) child ) )
        return( false );
    return( true );
  }

  private void rasterizeAsOne() {
    FDSObjectRasterization[] rast = d_pyMod.getRasterizations().rasterize( d_objs );

    // Objects with a single source get their fragments converted in place; objects that
    // were merged from several sources are deleted and their fragments added to the
    // common parent.
    Set< FDSObject > deleteSet = new LinkedIdentityHashSet< FDSObject >();
    // One entry per single-source rasterization. The fragment may be null, which newConvertTask
    // treats as deleting the source.
    List< Pair< FDSObject, IPyroObject > > updFrgs
      = new ArrayList< Pair< FDSObject, IPyroObject > >();
    List< Task > addFragTasks = new ArrayList< Task >();
    for( int rToIdx = 0; rToIdx < rast.length; ++rToIdx ) {
      final FDSObjectRasterization r = rast[ rToIdx ];
      IPyroObject frag = r.getFrags( d_props.geomGroups );
      // A single source keeps its identity and is converted in place. Any other count means the
      // sources were merged into one rasterization.
      if( r.sources.size() == 1 ) {
        FDSObject srcObj  = r.sources.get( 0 );
        updFrgs.add( new Pair< FDSObject, IPyroObject>( srcObj, frag ) );
      }
      else { // sources.size() > 1
        // Determine which objs should be deleted and which should be added
        for( final FDSObject s : r.sources )
          deleteSet.add( s );
        // Possibly add the new fragment composite
        if( frag != null ) {
          // Merged fragments go under the sources' common parent. When that parent is not a
          // ModelComposite, they go into the obstructions composite instead, because AddTask takes
          // a ModelComposite.
          IPyroObject commonPar = Hierarchy.getCommonParent( r.sources );
          if( !(commonPar instanceof ModelComposite) )
            commonPar = d_pyMod.getObstructions();
          addFragTasks.add( new AddTask( (ModelComposite) commonPar, frag ) );
        }
      }
    }
    // deleteSet is identity-based, so a source named by several rasterizations is deleted only
    // once.
    addTask( Tasks.delete( deleteSet ) );
    addTask( newConvertTask( d_pyMod, updFrgs ) );
    for( final Task t : addFragTasks ) // Added after the deletion of the sources
      addTask( t );
  }

  /**
   * Each object is rasterized on its own. Objects for which rasterize returns null get no entry
   * and are left unchanged.
   */
  private void rasterizeSeparately() {
    FDSRasterization fdsRast = d_pyMod.getRasterizations();
    List< Pair< FDSObject, IPyroObject > > updFrgs
      = new ArrayList< Pair< FDSObject, IPyroObject > >();
    for( final FDSObject src : d_objs ) {
      final FDSObjectRasterization rast = fdsRast.rasterize( src );
      if( null == rast ) 
        continue;
      IPyroObject frag = rast.getFrags( d_props.geomGroups );
      updFrgs.add( new Pair< FDSObject, IPyroObject >( src, frag ) );
    }
    addTask( newConvertTask( d_pyMod, updFrgs ) );
  }

  /**
   * Builds one task per conversion. A null fragment deletes the source. A ModelComposite fragment
   * replaces the source at its position. Any other fragment copies its geometry onto the existing
   * obstruction or hole, so that object keeps its identity. A pair matching none of these produces
   * nothing. Deletes and replacements are queued after the geometry edits.
   */
  private static Task newConvertTask( final PyroMod mod,
                                      final List< Pair< FDSObject, IPyroObject> > updFrgs ){
    final CompositeTask< PyroMod > rootTask = new CompositeTask< PyroMod >( mod );

    final List< FDSObject > toDel = new ArrayList< FDSObject >();
    final List< FDSObject > replaceOldChildren
      = new ArrayList< FDSObject >( updFrgs.size() );
    final List< IPyroObject > replaceNewChildren
      = new ArrayList< IPyroObject >( updFrgs.size() );

    for( final Pair< FDSObject, IPyroObject > p : updFrgs ) {
      final FDSObject src = p.v1;
      final IPyroObject frag = p.v2;

      // Determine action...
      if( null == frag ) {// Remove conv
        toDel.add( p.v1 );
      }
      else if( frag instanceof ModelComposite ) {// Replace conv
        // The two replace lists stay index-aligned, because Tasks.replace pairs them by position.
        replaceOldChildren.add( src );
        replaceNewChildren.add( frag );
      }
      else if( src instanceof IObstruction ) { // Adjust conv
        // The geometry of the existing obstruction is changed rather than replacing it.
        IObstruction srcObst = (IObstruction) src;
        // A non-composite fragment of an obstruction must itself be an IObstruction, otherwise
        // this cast throws ClassCastException.
        IObstruction fragObst = (IObstruction) frag;
        rootTask.addTask( new SetObstGeomTask( srcObst,
                                               fragObst.getGeom(), fragObst.getSurfaces(),
                                               fragObst.getColors() ) );
      }
      else if( src instanceof IHole ) {
        IHole srcHole = (IHole) src;
        IHole fragHole = (IHole) frag;
        rootTask.addTask( new SetHoleGeomTask( srcHole, fragHole.getGeom(),
                                               fragHole.getColors() ) );
      }
    }
    if( !toDel.isEmpty() )
      rootTask.addTask( Tasks.delete( toDel ) );
    if( !replaceOldChildren.isEmpty() ) {
      rootTask.addTask( Tasks.replace( replaceOldChildren, replaceNewChildren, true ) );
    }
    return( rootTask );
  }

  //========================================================================================
  //							Inner Classes

  private static class SetHoleGeomTask extends AUndoableTask {

    private final IHole d_hole;
    private IGeom d_newGeom;
    private Color[] d_newColors;

    /**
     * run swaps the stored geometry and colors with the hole's current ones. One call applies the
     * change and a second call reverts it.
     */
    public SetHoleGeomTask( IHole hole, IGeom newGeom, Color[] newColors ) {
      d_hole = hole;
      d_newGeom = newGeom;
      d_newColors = newColors;
    } //Constructor

    @Override
    public void run() {
      // Swap the stored values with the hole's current ones
      IGeom tGeom = d_newGeom;
      Color[] tColors = d_newColors;

      d_newGeom = d_hole.getGeom();
      d_newColors = d_hole.getColors();

      // The domain may be null. Updates are paused only when there is one, so that both setters
      // land within one pause.
      if( d_hole.getDomain() != null )
        d_hole.getDomain().pauseUpdates();

      d_hole.setGeom( tGeom, true );
      d_hole.setColors( tColors );

      if( d_hole.getDomain() != null )
        d_hole.getDomain().resumeUpdates();
    } //run

    @Override
    public void undo() {
      // undo equals run because run is a swap, so running it again restores the earlier values.
      run();
    }//undo
  }//SetHoleGeom

  private static class SetObstGeomTask extends AUndoableTask {

    private final IObstruction d_obst;
    private IGeom d_newGeom;
    private Surface[] d_newSurfs;
    private Color[] d_newColors;

    /**
     * Same swap pattern as SetHoleGeomTask, and surfaces are swapped as well. Each call toggles
     * between the two states.
     */
    public SetObstGeomTask( IObstruction obst, IGeom newGeom, Surface[] newSurfs,
                            Color[] newColors ) {
      d_obst = obst;
      d_newGeom = newGeom;
      d_newSurfs = newSurfs;
      d_newColors = newColors;
    } //Constructor

    @Override
    public void run() {
      // Swap the stored values with the obstruction's current ones
      IGeom tGeom = d_newGeom;
      Surface[] tSurfs = d_newSurfs;
      Color[] tColors = d_newColors;

      d_newGeom   = d_obst.getGeom();
      d_newSurfs  = d_obst.getSurfaces();
      d_newColors = d_obst.getColors();

      if( d_obst.getDomain() != null )
        d_obst.getDomain().pauseUpdates();

      d_obst.setGeom( tGeom, true );
      d_obst.setColors( tColors );
      d_obst.setSurfaces( tSurfs );

      if( d_obst.getDomain() != null )
        d_obst.getDomain().resumeUpdates();
    } //run

    @Override
    public void undo() {
      run();
    }//undo
  }//SetObstGeom

}//RasterizeTask
