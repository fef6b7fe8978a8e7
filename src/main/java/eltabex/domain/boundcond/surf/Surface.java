package eltabex.domain.boundcond.surf;

import java.awt.Color;
import java.util.Collection;
import java.util.Set;

import eltabex.domain.ExSpec;
import eltabex.domain.GeomUtil;
import eltabex.domain.IPyroObject;
import eltabex.domain.NamedPyroObject;
import eltabex.domain.appearance.Material;
import eltabex.domain.dependencies.DLink;
import eltabex.domain.dependencies.DepList;
import eltabex.domain.dependencies.IDirectDependent;
import eltabex.domain.particle.Particle;
import eltabex.domain.tasks.AReplaceRefTask;
import eltabex.util.Util;

import thunderheadeng.scene3d.geom.IMaterial;
import thunderheadeng.util.EmptyTask;
import thunderheadeng.util.Task;
import thunderheadeng.util.theUtil;

/**
 * A surface (FDS SURF): the boundary condition of obstruction and vent faces, with the colour and appearance the
 * faces are drawn with.
 */
public class Surface extends NamedPyroObject implements IMaterial, IDirectDependent {
	static final long serialVersionUID = 1L;

	/** Change type: the colour or appearance changed. */
	public static final Object EVT_APPEARANCE = "Surface.EVT_APPEARANCE";

	/** The kinds of object a surface can refer to. */
	private static final Class<?>[] REF_TYPES = { Particle.class, ExSpec.class,
			eltabex.domain.boundcond.mat.Material.class, Material.class };

	private final PredefSurf d_predef;
	private Color d_color;
	private Material d_appearance;
	private ISurfDesc d_desc;

	/** An inert surface without colour. */
	public Surface(String name) {
		this(name, null, null);
	}

	/**
	 * An inert surface.
	 * 
	 * @param appearance
	 *            the texture faces are drawn with, or null.
	 */
	public Surface(String name, Color color, Material appearance) {
		this(name, color, appearance, LayeredSurfDesc.newInert());
	}

	public Surface(String name, Color color, Material appearance, ISurfDesc desc) {
		this(name, null, color, appearance, desc);
	}

	Surface(PredefSurf predef, Color color) {
		this(predef.name(), predef, color, null, LayeredSurfDesc.newInert());
	}

	private Surface(String name, PredefSurf predef, Color color, Material appearance, ISurfDesc desc) {
		super(name);
		d_predef = predef;
		d_color = color;
		d_appearance = appearance;
		d_desc = desc;
	}

	/** @return true if this is the surface FDS predefines as predef. */
	public boolean isPredefined(PredefSurf predef) {
		return d_predef == predef;
	}

	/** @return true if FDS predefines this surface. */
	public boolean isPredefined() {
		return d_predef != null;
	}

	public Color getColor() {
		return d_color;
	}

	/** @return the texture faces are drawn with, or null. */
	public Material getAppearance() {
		return d_appearance;
	}

	public void setAppearance(Material appearance) {
		if (appearance == d_appearance)
			return;
		d_appearance = appearance;
		changedEvt(EVT_APPEARANCE);
	}

	public ISurfDesc getSurfDesc() {
		return d_desc;
	}

	public void setSurfDesc(ISurfDesc desc) {
		if (desc == d_desc)
			return;
		d_desc = desc;
		changedEvt();
	}

	@Override
	public void takeDepSnapshot(DepList deps) {
		deps.add(DLink.WEAK, d_appearance);
		d_desc.takeDepSnapshot(deps);
	}

	@Override
	public <T extends IPyroObject> void removeInvalidReplacements(T old, Set<T> replacements) {
		for (Class<?> c : REF_TYPES)
			if (c.isInstance(old))
				Util.removeAllNotOfType(replacements, c);
	}

	@Override
	public Task taskReplaceDep(IPyroObject old, IPyroObject repl) {
		if (old == d_appearance)
			return new AReplaceRefTask<Material>(old, repl) {
				@Override
				protected void set(Material m) {
					setAppearance(m);
				}
			};
		ISurfDesc desc = d_desc.replaceRef(old, repl);
		if (desc == d_desc)
			return EmptyTask.INSTANCE;
		return new AReplaceRefTask<ISurfDesc>(d_desc, desc) {
			@Override
			protected void set(ISurfDesc d) {
				setSurfDesc(d);
			}
		};
	}

	@Override
	public Task taskUpdateDep(IPyroObject changed, Collection<Object> hints) {
		return changed == d_appearance ? GeomUtil.taskChanged(this) : EmptyTask.INSTANCE;
	}

	@Override
	public boolean equals(Object o) {
		if (!super.equals(o))
			return false;
		Surface s = (Surface) o;
		return d_predef == s.d_predef && theUtil.equal(d_color, s.d_color) && d_appearance == s.d_appearance
				&& theUtil.equal(d_desc, s.d_desc);
	}
}
