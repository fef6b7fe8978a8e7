package eltabex.mv.displays;

import eltabex.domain.texture.ModelImage;

import thunderheadeng.scene3d.nativebuffered.IDisplayable;

/** The display of an image placed in the model (a floor plan): the image, where it lies, and its state. */
public class ModelImageDisplay implements IDisplayable {
	private ModelImage d_image;
	private boolean d_visible = true, d_selected;

	/** @param image the image, or null for none */
	public ModelImageDisplay(ModelImage image) {
		d_image = image;
	}

	public void setImage(ModelImage image) {
		d_image = image;
	}

	public void setVisible(boolean visible) {
		d_visible = visible;
	}

	public void setSelected(boolean selected) {
		d_selected = selected;
	}

	@Override
	public void dispose() {
		d_image = null;
	}
}
