package eltabex.domain.rasterization;

import java.awt.Color;
import java.io.Serializable;
import java.util.Objects;

import eltabex.domain.boundcond.surf.Surface;

/**
 * Immutable properties of one face of an FDS block: its surface and colour (either may be null).
 */
public class FaceProps implements Serializable {
	static final long serialVersionUID = 1L;

	public final Surface surface;
	public final Color color;

	public FaceProps(Color color) {
		this(null, color);
	}

	public FaceProps(Surface surface, Color color) {
		this.surface = surface;
		this.color = color;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof FaceProps && surface == ((FaceProps) o).surface && Objects.equals(color, ((FaceProps) o).color);
	}

	@Override
	public int hashCode() {
		return System.identityHashCode(surface) * 31 + Objects.hashCode(color);
	}
}
