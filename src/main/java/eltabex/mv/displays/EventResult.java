package eltabex.mv.displays;

/**
 * Structure that describes the results of the display manager's processing
 * events method.
 */
public class EventResult {

    // Flag indicating whether any changed mapped objects have caused a
    // change in the floor boundary.
    public boolean d_floorBoxResetNeeded = false;

    // Flag indicating whether any changed mapped objects have caused a change in the
    // group collection and update of the group box is needed.
    public boolean d_groupBoxUpdateNeeded = false;

    // Flag indicating whether selection has been changed
    public boolean d_selectionChanged = false;
}
