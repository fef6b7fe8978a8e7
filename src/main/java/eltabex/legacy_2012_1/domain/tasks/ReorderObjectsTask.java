/*
 * Moves objects into a target composite as one block at a requested position, building on
 * DeletePreserveTask's move records. Both run and undo go through run(boolean), which applies the
 * change and then fires children- and parent-changed events. The insertion point counts positions
 * in the target's member list as it stood before the move.
 */
package eltabex.legacy_2012_1.domain.tasks;

import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import eltabex.legacy_2012_1.PyroMod;
import eltabex.legacy_2012_1.domain.Composite;
import eltabex.legacy_2012_1.domain.IPyroObject;
import eltabex.legacy_2012_1.thunderheadeng.util.LinkedIdentityHashSet;

/**
 * Moves objects to an insertion point within a target composite.
 */
public class ReorderObjectsTask extends DeletePreserveTask {

  //========================================================================================
  //							Private Data Members

  private final Composite< ? extends IPyroObject > d_target;
  private final int d_insertPt;

  //========================================================================================
  //							Constructors

  public ReorderObjectsTask( final Composite< ? extends IPyroObject > target,
                             final int insertPt, final IPyroObject ... objs ) {
    this( target, insertPt, Arrays.asList(objs) );
  }

  public ReorderObjectsTask( final Composite< ? extends IPyroObject > target,
                             final int insertPt,
                             final Collection< ? extends IPyroObject > newOrder ) {
    super( newOrder );
    d_target = target;
    d_insertPt = insertPt;
  }

  //========================================================================================
  //							Other Methods

  @Override
  public void undo() { run(false); }

  @Override
  public void run() { run(true); }

  /**
   * The target must have a domain, because getDomain() is used without a null check. Events fire
   * in a second pause, after the change itself has been resumed.
   */
  public void run( final boolean redo ) {
    d_target.getDomain().pauseUpdates( false );
    if( redo ) doAction();
    else undoAction();
    d_target.getDomain().resumeUpdates();

    d_target.getDomain().pauseUpdates();
    d_target.changedEvt( PyroMod.EVT_CHILDREN_CHANGED );
    for( final MoveRecord r : getRecords() ) {
      r.oldParent.changedEvt( PyroMod.EVT_CHILDREN_CHANGED );
      r.moveObj.changedEvt(PyroMod.EVT_PARENT_CHANGED);
    }
    d_target.getDomain().resumeUpdates();
  }

  public void doAction() {
    Set< IPyroObject > moves = new LinkedIdentityHashSet< IPyroObject >();
    for( final MoveRecord m : getRecords() ) moves.add( m.moveObj );
    // Find the last object before the insertion point that is not being moved
    IPyroObject lastOldObj = null;
    Iterator iter = d_target.getMembers().iterator();
    
    // Example: with members A,B,C,D, moving B and D with insertPt 3 scans A,B,C and leaves
    // lastOldObj = C. An insertPt past the end scans every member.
    for( int idx = 0; iter.hasNext() && idx < d_insertPt; idx++ ) {
      final IPyroObject p = (IPyroObject) iter.next();
      if( !moves.contains( p ) )
        lastOldObj = p;
    }
    super.run();
    int insIdx = 0;

    // Insert right after that object once the moved objects have been removed
    if( lastOldObj != null ) {
      // Counting from 1 puts insIdx just after lastOldObj: over members A,C the loop stops at C
      // with insIdx 2, giving A,C,B,D. When no such object exists, the block goes to index 0.
      insIdx = 1;
      iter = d_target.getMembers().iterator();
      while( iter.hasNext() && iter.next() != lastOldObj )
        ++insIdx;
    }

    new InsertTask( d_target, insIdx, moves ).run();
  }

  public void undoAction() {
    List< MoveRecord > records = getRecords();
    // Moved objects leave the target in reverse record order before the superclass undo runs.
    for( int idx = records.size() - 1; idx >= 0; --idx ) {
      MoveRecord r = records.get(idx);
      d_target.remove( r.moveObj );
    }

    super.undo();
  }

}//ReorderObjectsTask
