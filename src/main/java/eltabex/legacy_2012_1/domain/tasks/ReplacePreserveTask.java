/*
 * Swaps objects for replacements while keeping each replacement at the slot its original held in
 * the parent's member list. The first run records every original's index. Each replacement then
 * removes the original, adds the replacement and reorders the parent from a snapshot with that
 * slot overwritten. Every ReplaceRecord swaps its pair afterwards, so undo just repeats the same
 * pass to put the originals back.
 */
package eltabex.legacy_2012_1.domain.tasks;

import java.util.ArrayList;
import java.util.Collection;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import eltabex.legacy_2012_1.domain.Composite;
import eltabex.legacy_2012_1.domain.IPyroObject;
import eltabex.legacy_2012_1.thunderheadeng.util.AUndoableTask;
import eltabex.legacy_2012_1.thunderheadeng.util.IdentityHashSet;
import eltabex.legacy_2012_1.thunderheadeng.util.LinkedIdentityHashMap;

/**
 * A replace task that preserves the order of children. */
class ReplacePreserveTask extends AUndoableTask {

  //========================================================================================
  //							Private Data Members

  private final ReplaceRecord[] d_replacements;

  //========================================================================================
  //							Constructors

  public ReplacePreserveTask( final List< ? extends IPyroObject > replacedObjs,
                            final List< ? extends IPyroObject > replaceObjs ) {
    // Pairs are matched by position, so replaceObjs must have at least as many elements as
    // replacedObjs. An empty list makes run and undo do nothing.
    d_replacements = new ReplaceRecord[ replacedObjs.size() ];
    for( int idx = 0; idx < replacedObjs.size(); ++idx )
      d_replacements[idx] = new ReplaceRecord( replacedObjs.get(idx), replaceObjs.get(idx) );
  }

  //========================================================================================
  //							Other Methods

  @Override
  public void run() {
    if( d_replacements.length > 0 && d_replacements[0].index == -1 ) {
      // [0] always gets updated in this pass, so we can see if we've done this already.
      Map< IPyroObject, ReplaceRecord > replacements
        = new IdentityHashMap< IPyroObject, ReplaceRecord >();
      Set< Composite< ? > > affectedParents = new IdentityHashSet< Composite< ? > >();
      for( final ReplaceRecord r : d_replacements ) {
        replacements.put( r.original, r );
        // Each original's parent is cast to Composite, so every replaced object must currently sit
        // in a composite.
        affectedParents.add( (Composite< ? >) r.original.getParent() );
      }
      for( final Composite par : affectedParents ) {
        int pIdx = 0;
        for( final Object obj : par.getMembers() ) {
          ReplaceRecord r = replacements.get( obj );
          if( r != null )
            r.index = pIdx;
          ++pIdx;
        }
      }
    }

    runReplacements();
  }

  @Override
  public void undo() {
    runReplacements();
  }

  private void runReplacements() {
    Map< Composite< ? >, List< ReplaceRecord > > replacementLists
      = new LinkedIdentityHashMap< Composite< ? >, List< ReplaceRecord > >();

    // Group the replacements by the parent of the object being replaced
    for( ReplaceRecord r : d_replacements ) {
      // The parent is looked up from the current original, which after a swap is the object
      // inserted last time. That is how undo finds the parent that now holds the replacement.
      Composite< ? > par = (Composite< ? >) r.original.getParent();
      List< ReplaceRecord > repList = replacementLists.get( par );
      if( repList == null ) {
        repList = new ArrayList< ReplaceRecord >();
        replacementLists.put( par, repList );
      }
      repList.add( r );
    }

    // Replace each object and put its replacement at the original's index
    for( final Map.Entry< Composite< ? >, List< ReplaceRecord > > e
         : replacementLists.entrySet() ) {
      Composite par = e.getKey();
      List< ReplaceRecord > repList = e.getValue();
      List reorder = new ArrayList( par.getMembers() );
      for( final ReplaceRecord r : repList ) {
        par.remove( r.original );
        par.add( r.replacement );
        // Example: with parent A,B,C, replacing B with X records index 1. The snapshot A,B,C
        // becomes A,X,C and reorder applies it; undo then turns A,X,C back into A,B,C.
        reorder.set( r.index, r.replacement );
        r.swap();
      }
      par.reorder( reorder );
    }
  }

  //========================================================================================

  private static class ReplaceRecord {

    public IPyroObject original;
    public IPyroObject replacement;
    /**
     * Stays -1 until the first run fills it from the parent's member list; a later run skips that
     * step and reuses the stored index.
     */
    public int index;

    public ReplaceRecord( final IPyroObject original, final IPyroObject replacement ) {
      this.original = original;
      this.replacement = replacement;
      this.index = -1;
    }//Constructor

    public void swap() {
      IPyroObject temp = original;
      original = replacement;
      replacement = temp;
    }

  }//ReplaceRecord

}//ReplacePreserveTask
