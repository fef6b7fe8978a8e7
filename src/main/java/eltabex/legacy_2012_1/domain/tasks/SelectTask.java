/*
 * Runs a list of sub-tasks and then, if objects were given, makes them the selection in each
 * domain. Undo works in reverse order: the selection first, then the sub-tasks.
 */
package eltabex.legacy_2012_1.domain.tasks;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import eltabex.legacy_2012_1.PyroMod;
import eltabex.legacy_2012_1.thunderheadeng.util.CompositeTask;

/**
 * Selects objects in the EltaBex environment
 */
public class SelectTask extends CompositeTask< PyroMod > {

  //========================================================================================
  //							Private Data Members

  private List< Object > d_oldSel = null;
  private Collection< ? > d_objs = null;

  //========================================================================================
  //							Constructors

  public SelectTask( PyroMod mod ) {
    super( mod );
  }

  public SelectTask( PyroMod mod, Object toSelect ) {
    this( mod, Arrays.asList( toSelect ) );
  }

  public SelectTask( PyroMod mod, Collection< ? > objs ) {
    super( mod );
    d_objs = new ArrayList<Object>(objs);
  }

  //========================================================================================
  //							Other Methods

  // Sets the objects that will be selected when the task runs.
  public void setObjectsToSelect( Collection< ? > objs ) {
    // Unlike the collection constructor, this keeps the caller's collection itself rather than a
    // copy.
    d_objs = objs;
  }

  // Restores the previous selection, then undoes the sub-tasks.
  @Override
  public void undo() {
    pauseUpdates();
    // With no objects set, run changed no selection, so only the sub-tasks are undone.
    if( d_objs != null ) {
      for( final PyroMod mod : getDomains() ) {
        mod.getSelectionModel().setSelection(d_oldSel);
      }
      d_oldSel = null;
    }
    super.undo();
    resumeUpdates();
  }//undo

  @Override
  public void run() {
    pauseUpdates();
    super.run();
    if( d_objs != null ) {
      for( final PyroMod mod : getDomains() ) {
        // The previous selection is snapshotted before it is replaced. Undo sets it back and then
        // clears the snapshot.
        d_oldSel = new ArrayList<Object>(mod.getSelectionModel().getSelection());
        mod.getSelectionModel().setSelection(d_objs);
      }
    }
    resumeUpdates();
  }//run

}//SelectTask
