package eltabex.legacy_2012_1.legacy.v31.domain.geom;

import java.io.Serializable;

import eltabex.legacy_2012_1.domain.boundcond.surf.Surface;

/** Base of the faces of files before format version 31: each face had its surface. */
public abstract class AbstractFace implements IFace, Serializable {
	static final long serialVersionUID = 1L;

	protected Surface d_surface;

	@Override
	public Surface getSurface() {
		return d_surface;
	}
}
