package eltabex.domain.appearance;

import java.awt.Color;
import java.io.Serializable;
import java.util.EnumMap;
import java.util.Map;

import eltabex.domain.NamedPyroObject;

import thunderheadeng.scene3d.geom.IMaterial;
import thunderheadeng.scene3d.geom.MatChannel;
import thunderheadeng.scene3d.geom.Texture;
import thunderheadeng.units.UnitDouble;

/**
 * How a surface looks in the 3D view: a colour and texture per channel, and the size in the model of one copy of
 * the texture image.
 */
public class Material extends NamedPyroObject implements IMaterial {
	static final long serialVersionUID = 1L;

	/** Immutable colours and textures by channel. */
	public static class Attributes implements Serializable {
		static final long serialVersionUID = 1L;

		private final EnumMap<MatChannel, Color> d_colors = new EnumMap<>(MatChannel.class);
		private final EnumMap<MatChannel, Texture> d_textures = new EnumMap<>(MatChannel.class);

		public Attributes(Map<MatChannel, Color> colors, Map<MatChannel, Texture> textures) {
			d_colors.putAll(colors);
			d_textures.putAll(textures);
		}

		/** @return the colour of the channel, or null. */
		public Color getColor(MatChannel channel) {
			return d_colors.get(channel);
		}

		/** @return the texture of the channel, or null. */
		public Texture getTexture(MatChannel channel) {
			return d_textures.get(channel);
		}

		@Override
		public boolean equals(Object o) {
			return o instanceof Attributes && d_colors.equals(((Attributes) o).d_colors)
					&& d_textures.equals(((Attributes) o).d_textures);
		}

		@Override
		public int hashCode() {
			return d_colors.hashCode() * 31 + d_textures.hashCode();
		}
	}

	private Attributes d_attributes;
	private UnitDouble d_width, d_height;

	/**
	 * @param width
	 *            the model width one copy of the texture covers.
	 * @param height
	 *            the model height one copy of the texture covers.
	 */
	public Material(String name, Attributes attributes, UnitDouble width, UnitDouble height) {
		super(name);
		d_attributes = attributes;
		d_width = width;
		d_height = height;
	}

	public Attributes getAttributes() {
		return d_attributes;
	}

	public UnitDouble getWidth() {
		return d_width;
	}

	public UnitDouble getHeight() {
		return d_height;
	}
}
