package eltabex.legacy_2012_1.domain.boundcond.surf;

import java.awt.Color;

import eltabex.legacy_2012_1.ILegacy_2012_1;
import eltabex.legacy_2012_1.LegacyDictionary_2012_1;
import eltabex.legacy_2012_1.domain.NamedPyroObject;
import eltabex.legacy_2012_1.domain.texture.TextureInfo;
import eltabex.legacy_2012_1.thunderheadeng.scene3d.geom.IMaterial;

import thunderheadeng.util.Pair;
import thunderheadeng.util.theUtil;

/** A surface of a 2012 model: its boundary condition, colour and texture. */
public class Surface extends NamedPyroObject implements IMaterial, ILegacy_2012_1<eltabex.domain.boundcond.surf.Surface> {
	static final long serialVersionUID = 1L;

	private Color d_color;
	private TextureInfo d_texture;
	private ISurfDesc d_desc;

	public Surface(String name, Color color, TextureInfo texture, ISurfDesc desc) {
		super(name);
		d_color = color;
		d_texture = texture;
		d_desc = desc;
	}

	public Color getColor() {
		return d_color;
	}

	/** @return the texture, or null. */
	public TextureInfo getTextureInfo() {
		return d_texture;
	}

	public ISurfDesc getSurfDesc() {
		return d_desc;
	}

	@Override
	public Pair<Color, String> getDiffuse() {
		return new Pair<Color, String>(d_color, d_texture == null ? null : d_texture.getTexID());
	}

	/** @return the predefined surface of this name, or null. */
	public PredefSurf getPredef() {
		for (PredefSurf p : PredefSurf.values())
			if (p.name().equals(getName()))
				return p;
		return null;
	}

	/** A new surface of the current model (the predefined ones are the model's own, see ConvertModel). */
	@Override
	public eltabex.domain.boundcond.surf.Surface fromLegacy(LegacyDictionary_2012_1 dict) {
		return new eltabex.domain.boundcond.surf.Surface(getName(), d_color, null,
				d_desc == null ? eltabex.domain.boundcond.surf.LayeredSurfDesc.newInert()
						: (eltabex.domain.boundcond.surf.ISurfDesc) dict.get(d_desc));
	}

	@Override
	public boolean equals(Object o) {
		return super.equals(o) && theUtil.equal(d_color, ((Surface) o).d_color)
				&& theUtil.equal(d_texture, ((Surface) o).d_texture) && theUtil.equal(d_desc, ((Surface) o).d_desc);
	}
}
