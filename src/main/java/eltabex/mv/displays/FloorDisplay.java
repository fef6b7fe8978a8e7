package eltabex.mv.displays;

import eltabex.domain.Floor;

import thunderheadeng.scene3d.nativebuffered.IDisplayable;

/**
 * Manages graphical elements representing a floor plan.
 */
public class FloorDisplay implements IPyroDisplay {
    private final Floor d_floor;
    private final ModelImageDisplay d_imageDisplay;

    /**
     * Creates a new Floor display for the specified floor.
     * @param obj The floor for which to create a display
     */
    public FloorDisplay(Floor obj) {
        d_floor = obj;

        // The image is taken from the floor now; later changes to the floor reach it only through
        // update().
        d_imageDisplay = new ModelImageDisplay(d_floor.getBgImage());
        // The display starts visible; its visibility and selection are then set through setVisible
        // and setSelected.
        setVisible(true);
    }

    @Override
    public IDisplayable[] getDisplayObjs() {
        // A new single-element array is returned each call, so the scene and disposal see exactly
        // the image display.
        return new IDisplayable[] {d_imageDisplay};
    }

    /**
     * Sets whether this display is visible.
     * @param b Whether this display should be visible
     */
    @Override
    public void setVisible(boolean b) {
        d_imageDisplay.setVisible(b);
    }

    /**
     * Sets whether this display is selected
     * @param b Whether this display is selected
     */
    @Override
    public void setSelected(boolean b) {
        d_imageDisplay.setSelected(b);
    }


    /**
     * Updates this display to reflect the latest configuration of the floor.
     */
    @Override
    public void update() {
        d_imageDisplay.setImage(d_floor.getBgImage());
    }

    public Floor getObject() {
        return d_floor;
    }

    /**
     * @return The object for selection purposes
     */
    public Object getSelectionObject() {
        return d_floor;
    }
}
