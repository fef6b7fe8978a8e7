/*
 * Sets the enabled flag of every given object to one value inside a single update pause. It
 * records each object's earlier flag so undo can restore them one by one.
 */
package eltabex.legacy_2012_1.domain.tasks;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import eltabex.legacy_2012_1.PyroMod;
import eltabex.legacy_2012_1.domain.IPyroObject;
import eltabex.legacy_2012_1.thunderheadeng.util.Task;

/**
 * Sets the enabled state of some objects to the provided value, restoring the previously
 * enabled values upon an undo.
 */
public class SetEnabledSomeObjsTask implements Task {

  //========================================================================================
  //							Private Data Members

  private final PyroMod d_mediator;
  /**
   * Filled by run and cleared by undo. Its entries line up by position with d_selectedObjs, so
   * calling undo before run would dereference null.
   */
  private boolean[] d_oldEnabled;
  private final boolean d_newEnabled;
  private final List< ? extends IPyroObject > d_selectedObjs;

  //========================================================================================
  //							Constructors

  public SetEnabledSomeObjsTask( final PyroMod mediator,
                                 final Collection< ? extends IPyroObject > objs,
                                 final boolean enabled ) {
    d_mediator = mediator;
    d_newEnabled = enabled;
    // Copying into a list fixes the iteration order that run and undo rely on to match flags to
    // objects.
    d_selectedObjs = new ArrayList< IPyroObject >( objs );
  }

  //========================================================================================
  //							Access Methods

  @Override
  public boolean canUndo() {
    return( true );
  }

  //========================================================================================
  //						  	 	Other Methods

  @Override
  public void undo() {
    d_mediator.pauseUpdates();
    int idx = 0;
    for( final IPyroObject obj : d_selectedObjs )
      obj.setEnabled( d_oldEnabled[idx++] );
    d_oldEnabled = null;
    d_mediator.resumeUpdates();
  }//undo

  @Override
  public int getEst() {
    return( 0 );
  }//getEst

  @Override
  public void run() {
    d_mediator.pauseUpdates();
    d_oldEnabled = new boolean[ d_selectedObjs.size() ];
    int idx = 0;
    for( final IPyroObject obj : d_selectedObjs ) {
      // The old flag is read before the new one is set. An object listed twice therefore records
      // the new value on its second visit, and undo leaves it at that value.
      d_oldEnabled[idx++] = obj.isEnabled();
      obj.setEnabled( d_newEnabled );
    }
    d_mediator.resumeUpdates();
  }//run

  //========================================================================================

}//SetEnabledSomeObjsTask
