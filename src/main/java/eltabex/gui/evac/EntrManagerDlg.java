/*
 * Provides the dialog that manages the list of entrances (Entr), built on the generic ManagerDlg
 * with an EntrEditor for the selected item. init must run first: it stores the list in d_mgr,
 * builds the editor from the domain's person list and grid manager, and hands the actions to the
 * superclass. Until then d_mgr is null and every action stays disabled. Selection changes and new
 * entries both call updateActions.
 */
package eltabex.gui.evac;

import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.JFrame;
import javax.swing.event.ListSelectionEvent;

import eltabex.Intl;
import eltabex.PyroMod;
import eltabex.domain.evac.Entr;
import eltabex.domain.evac.EntrList;
import eltabex.domain.tasks.AddTask;
import eltabex.gui.ManagerDlg;
import eltabex.gui.NewDlg;
import eltabex.gui.RenameAction;
import eltabex.unitsystem.UnitSystem;

import thunderheadeng.gui.guiAction;

public class EntrManagerDlg extends ManagerDlg<Entr, EntrList> {

  private class NewAction extends guiAction {

    public NewAction() {
      super(Intl.intl("New"));
    }

    public void actionPerformed(ActionEvent e) {
      // Returns without creating anything when preSave() reports false.
      if (!preSave()) {
        return;
      }

      NewDlg<Entr> dlg =
          new NewDlg<Entr>(
              d_mgr,
              Entr.class,
              Intl.intl("Entrance")
          );
      int result = dlg.doModal();
      if (result != OK) {
        return;
      }
      Entr ent = new Entr(dlg.getName());
      // The new entrance is added through the domain's task manager under the label "New ENTR",
      // not inserted into the list directly.
      AddTask<Entr> task = new AddTask<Entr>(d_mgr, ent);
      ((PyroMod) d_mgr.getDomain()).getTaskManager().exec(task, Intl.intl("New ENTR"));

      // The view is refreshed before select so that the new entrance is already in the list when
      // it is selected.
      getList().updateModelView(d_mgr);

      getList().select(ent);
      updateActions();
    }
  }

  /**
   * updateActions and init address these by index (0 New, 1 Rename, 2 Delete), so reordering the
   * array breaks both.
   */
  private final Action[] d_actions = {
      new NewAction(),
      new RenameAction<Entr>(this, Intl.intl("ENTR")),
      new DeleteAction()
  };

  private EntrList d_mgr = null;

  /**
   * Constructor.
   *
   * @param frame parent frame
   */
  public EntrManagerDlg(JFrame frame) {
    super(frame, Intl.intl("Entrances"));
  }

  public void updateActions() {
    d_actions[0].setEnabled(d_mgr != null);
    // Rename and Delete need both a list and a selected row; getSelectedIx() returns -1 when
    // nothing is selected.
    d_actions[1].setEnabled(d_mgr != null && getList().getSelectedIx() > -1);
    d_actions[2].setEnabled(d_mgr != null && getList().getSelectedIx() > -1);
  }

  @SuppressWarnings("unchecked")
  public void init(EntrList mgr, UnitSystem u, Entr select) {
    d_mgr = mgr;
    PyroMod pm = (PyroMod) mgr.getDomain();
    EntrEditor lEditor = new EntrEditor(u, pm.getPersList(), pm.getGridManager());
    ((RenameAction<Entr>) d_actions[1]).init(d_mgr);
    super.init(d_mgr, lEditor, d_actions, select);
    updateActions();
  }

  public void valueChanged(ListSelectionEvent e) {
    super.valueChanged(e);
    updateActions();
  }
}
