/*
 * Wraps a boolean action so that triggering it only ever selects it. The action itself never
 * clears the selection, which fits one-of-many choices.
 */
package eltabex.legacy_2012_1.thunderheadeng.gui;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

import thunderheadeng.gui.BooleanAction;

public class MutuallyExclusiveAction extends BooleanAction
{
  public MutuallyExclusiveAction(String name, boolean setStart)
  {
    super(name, setStart);
  }
    
  public MutuallyExclusiveAction(String name, boolean setStart, Icon icon)
  {
    super(name, setStart, icon);
  }

  public void actionPerformed(ActionEvent evt)
  {
    this.setSelected(true);
  }
}
