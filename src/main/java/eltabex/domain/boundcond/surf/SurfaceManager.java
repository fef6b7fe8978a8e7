package eltabex.domain.boundcond.surf;

import eltabex.Intl;
import eltabex.domain.Composite;

/**
 * The model's surfaces, the predefined ones included.
 */
public class SurfaceManager extends Composite<Surface> {
	static final long serialVersionUID = 1L;

	public SurfaceManager() {
		super(Intl.intl("Surfaces"), Surface.class);
	}

	/** Adds the surfaces FDS predefines that the list does not hold yet. */
	public void addPredefined() {
		for (PredefSurf p : PredefSurf.values())
			if (get(p) == null)
				addDefault(p.newSurface());
	}

	/** @return the predefined surface of the kind, or null if the list does not hold it. */
	public Surface get(PredefSurf predef) {
		for (Surface s : flatten())
			if (s.isPredefined(predef))
				return s;
		return null;
	}
}
