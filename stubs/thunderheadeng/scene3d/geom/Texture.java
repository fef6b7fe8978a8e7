// Stand-in for the vendor library class thunderheadeng.scene3d.geom.Texture (not available): written from its callers.
package thunderheadeng.scene3d.geom;

import java.io.Serializable;

import thunderheadeng.image.Image;

/** A texture: the image mapped onto faces. */
public class Texture implements Serializable {
	static final long serialVersionUID = 1L;

	public final Image image;

	public Texture(Image image) {
		this.image = image;
	}
}
