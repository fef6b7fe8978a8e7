/*
 * Renames one object; run and undo are the same swap between the stored name and the object's
 * current name.
 */
package eltabex.legacy_2012_1.domain.tasks;

import eltabex.legacy_2012_1.domain.INamed;
import eltabex.legacy_2012_1.thunderheadeng.util.AUndoableTask;

public class SetNameTask extends AUndoableTask {

  //========================================================================================
  //							Private Data Members

  private final INamed d_obj;
  private String d_name;

  //========================================================================================
  //							Constructors

  public SetNameTask( INamed named, String name ) {
    d_obj = named;
    d_name = name;
  }

  //========================================================================================
  //							Other Methods

  @Override
  public void undo() {
    run();
  }//undo

  @Override
  public void run() {
    // Swap the stored name with the object's current name
    String temp = d_name;
    // Each call toggles: an object named A with stored name B becomes B and stores A, and undo
    // reverses it.
    d_name = d_obj.getName();
    d_obj.setName( temp );
  }//run

  //========================================================================================

}//SetNameTask
