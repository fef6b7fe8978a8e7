package eltabex.legacy_2006_2.thunderheadeng.gui;

import java.awt.Container;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.AbstractButton;

/**
 * Listener for control components that control the status (enabled or disabled)
 * of other controls or a container
 *
 */
public class LinkStatusListener implements ItemListener {

    /** Control component that controls the status of the other controls. */
    private AbstractButton d_controller;

    /** ComponentGroup whose components are being managed. */
    private ComponentGroup d_cg;

    /** Container whose components are being managed. */
    private Container d_container;

    /** should the state be the opposite of the controller's? */
    private boolean d_invert = false;

    /**
     * Constructs a <code>LinkStatusListener</code>.
     *
     * @param controller control component that controls the status of the
     *   other controls
     * @param cg ComponentGroup that should have its status controlled by this
     *   listener
     * @param inverse whether the status should be the opposite of the
     *   controller's selection state
     */
    public LinkStatusListener(AbstractButton controller, ComponentGroup cg,
          boolean inverse) {

        // The state is applied once here. The constructors never add this listener to the
        // controller, so the caller must register it as an ItemListener to follow later changes.
        d_invert = inverse;
        d_controller = controller;
        d_cg = cg;

        // Set initial status
        updateStatus();
    }
    
    /**
     * Without an inverse flag, the targets are enabled exactly when the controller is selected.
     */
    public LinkStatusListener(AbstractButton controller, ComponentGroup cg) {
        d_controller = controller;
        d_cg = cg;
        
        // Set initial status
        updateStatus();
    }

    /**
     * Constructs a <code>LinkStatusListener</code>.
     *
     * @param controller control component that controls the status of the
     *   other controls
     * @param controlled Container whose components should have their status
     *   controlled by this listener
     * @param inverse whether the status should be the opposite of the
     *   controller's selection state
     */
    public LinkStatusListener(AbstractButton controller, Container controlled,
          boolean inverse) {

        d_invert = inverse;

        d_controller = controller;
        d_container = controlled;

        // Set initial status
        updateStatus();
    }
    
    public LinkStatusListener(AbstractButton controller, Container controlled) {
        d_controller = controller;
        d_container = controlled;

        // Set initial status
        updateStatus();
    }

    /** {@inheritDoc} */
    public void itemStateChanged(ItemEvent evt) {
        updateStatus();

    }

    /** Update the status of the target(s) of this listener */
    public void updateStatus(){

        // The XOR flips the result only when inverted. For example, a selected controller with
        // d_invert true gives disabled.
        boolean status = d_controller.isSelected() ^ d_invert;

        // A group takes precedence over a container. With neither set, nothing changes.
        if (d_cg != null) {
            d_cg.setEnabled(status);
        } else if (d_container != null) {
            Utils.setEnabledRecursive(d_container, status);
        }

    }
}
