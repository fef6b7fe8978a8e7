package eltabex.legacy_2012_1.thunderheadeng.gui;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.AbstractButton;

import thunderheadeng.gui.ComponentGroup;
import thunderheadeng.gui.Utils;

/**
 * Link enable/disable status for a ComponentGroup or Container to a
 * "controller" AbstractButton.  When the button is selected, the linked
 * object will be enabled (and vice versa).
 * <p>
 * If the Container version is used, the RecursiveLinkStatusListener
 * enables/disables the container via Utils.setEnabled(Container).
 * If a ComponentGroup is linked, it takes precedence over the Container.
 * <p>
 * Note: the status is also updated when the object is constructed.
 */
public class RecursiveLinkStatusListener implements ItemListener
{
  private Container d_container;
  private ComponentGroup d_cg;
  private AbstractButton d_controller;
  private boolean d_invert = false;   // invert the fields status with respect to the button.
  /**
   * No constructor registers this listener on the button. The caller must add it to the button, or
   * only the initial sync happens.
   */
  public RecursiveLinkStatusListener(AbstractButton controller,
                                     Container containerToLink)
  {
    d_controller = controller;
    d_container = containerToLink;
    updateStatus();
  }

  /**
   * Call the control button's addItemListener(ItemListener)
   * to make this listener active.
   */
  public RecursiveLinkStatusListener(AbstractButton controller,
                                     ComponentGroup cgToLink)
  {
    d_controller = controller;
    d_cg = cgToLink;
    updateStatus();
  }
  /**
   * Invert the status of the fields with respect to the button. I.e. the fields will be enabled
   * when the button is <b>not selected</b>.
   * @param controller The button controlling the interaction
   * @param containerToLink The Container that will be enabled/disabled when the button is deselected.
   */
  public RecursiveLinkStatusListener(AbstractButton controller,
      Container containerToLink, boolean invert)
  {
    // d_invert is set before updateStatus so that the first sync already honours the inversion.
    d_invert = invert;
    d_controller = controller;
    d_container = containerToLink;
    updateStatus();
  }
  /**
   * Invert the status of the fields with respect to the button. I.e. the fields will be enabled
   * when the button is <b>not selected</b>.
   * @param controller The button controlling the interaction
   * @param cgToLink The ComponentGroup that will be enabled/disabled when the button is deselected.
   */
  public RecursiveLinkStatusListener(AbstractButton controller,
      ComponentGroup cgToLink, boolean invert)
  {
    d_invert = invert;
    d_controller = controller;
    d_cg = cgToLink;
    updateStatus();
  }
  /**
   * The fields are wrapped in a new ComponentGroup, so updateStatus takes the group path and never
   * touches a container.
   */
  public RecursiveLinkStatusListener(AbstractButton button, Component... fieldsToLink) {
    this(button, new ComponentGroup(fieldsToLink));
  }
  public RecursiveLinkStatusListener(AbstractButton button, boolean invert, Component... fieldsToLink) {
    this(button, new ComponentGroup(fieldsToLink), invert);
  }

  /**
   * The event's own state is ignored and the button is re-read. Selecting and deselecting both go
   * through the same rule.
   */
  public void itemStateChanged(ItemEvent e)
  {
    updateStatus();
  }

  /**
   * status is the button's selection flipped when d_invert is set. For example, with invert on and
   * the button selected, the fields are disabled. A group wins over a container, and if neither is
   * set nothing changes.
   */
  public void updateStatus()
  {
    boolean status = d_invert ? !d_controller.isSelected() : d_controller.isSelected();
    if(d_cg != null) d_cg.setEnabled(status);
    else if(d_container != null) Utils.setEnabled(d_container, status);
  }
}
