package eltabex.domain.boundcond.surf;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import eltabex.domain.IPyroObject;
import eltabex.domain.TimeFunction;
import eltabex.domain.boundcond.mat.Material;
import eltabex.domain.dependencies.DLink;
import eltabex.domain.dependencies.DepList;

import thunderheadeng.units.UnitDouble;

/**
 * Immutable make-up of a layered surface: its layers of materials from the front, the starting inner temperature
 * (FDS SURF TMP_INNER, with its time history), the backing and the gas temperature behind an exposed backing
 * (TMP_GAS_BACK).
 */
public class SurfComposition implements Serializable {
	static final long serialVersionUID = 1L;

	/** One layer: its thickness and the mass fractions of its materials. */
	public static class SurfLayer implements Serializable {
		static final long serialVersionUID = 1L;

		/** A material of a layer with its mass fraction. */
		public static class SurfComponent implements Serializable {
			static final long serialVersionUID = 1L;

			public final double d_fraction;
			public final Material d_material;

			public SurfComponent(double fraction, Material material) {
				d_fraction = fraction;
				d_material = material;
			}

			@Override
			public boolean equals(Object o) {
				return o instanceof SurfComponent && d_fraction == ((SurfComponent) o).d_fraction
						&& Objects.equals(d_material, ((SurfComponent) o).d_material);
			}

			@Override
			public int hashCode() {
				return Double.hashCode(d_fraction) * 31 + Objects.hashCode(d_material);
			}
		}

		public final UnitDouble d_thickness;
		private final List<SurfComponent> d_components;

		public SurfLayer(UnitDouble thickness, List<SurfComponent> components) {
			d_thickness = thickness;
			d_components = Collections.unmodifiableList(new ArrayList<>(components));
		}

		public List<SurfComponent> getComponents() {
			return d_components;
		}

		/** @return the layer with repl in place of the material old (dropped if repl is null). */
		SurfLayer replaceRef(IPyroObject old, IPyroObject repl) {
			List<SurfComponent> comps = new ArrayList<>(d_components.size());
			boolean changed = false;
			for (SurfComponent c : d_components) {
				if (c.d_material != old)
					comps.add(c);
				else if (repl != null)
					comps.add(new SurfComponent(c.d_fraction, (Material) repl));
				changed |= c.d_material == old;
			}
			return changed ? new SurfLayer(d_thickness, comps) : this;
		}

		@Override
		public boolean equals(Object o) {
			return o instanceof SurfLayer && Objects.equals(d_thickness, ((SurfLayer) o).d_thickness)
					&& d_components.equals(((SurfLayer) o).d_components);
		}

		@Override
		public int hashCode() {
			return Objects.hash(d_thickness, d_components);
		}
	}

	public final UnitDouble d_tmpInner;
	public final TimeFunction d_tmpInnerFunc;
	public final Backing d_backing;
	public final UnitDouble d_tmpGasBack;
	public final List<SurfLayer> d_layers;

	/** No layers: an inert surface. */
	public SurfComposition() {
		this(null, null, new Backing.Void(), null, Collections.<SurfLayer> emptyList());
	}

	/**
	 * @param tmpInner
	 *            the starting inner temperature, or null for ambient.
	 * @param tmpGasBack
	 *            the gas temperature behind an exposed backing, or null for ambient.
	 */
	public SurfComposition(UnitDouble tmpInner, TimeFunction tmpInnerFunc, Backing backing, UnitDouble tmpGasBack,
			List<SurfLayer> layers) {
		d_tmpInner = tmpInner;
		d_tmpInnerFunc = tmpInnerFunc;
		d_backing = backing;
		d_tmpGasBack = tmpGasBack;
		d_layers = Collections.unmodifiableList(new ArrayList<>(layers));
	}

	void takeDepSnapshot(DepList deps) {
		for (SurfLayer l : d_layers)
			for (SurfLayer.SurfComponent c : l.d_components)
				deps.add(DLink.STRONG, c.d_material);
	}

	SurfComposition replaceRef(IPyroObject old, IPyroObject repl) {
		List<SurfLayer> layers = new ArrayList<>(d_layers.size());
		boolean changed = false;
		for (SurfLayer l : d_layers) {
			SurfLayer nl = l.replaceRef(old, repl);
			changed |= nl != l;
			layers.add(nl);
		}
		return changed ? new SurfComposition(d_tmpInner, d_tmpInnerFunc, d_backing, d_tmpGasBack, layers) : this;
	}

	static SurfComposition replaceRef(SurfComposition comp, IPyroObject old, IPyroObject repl) {
		return comp == null ? null : comp.replaceRef(old, repl);
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof SurfComposition))
			return false;
		SurfComposition c = (SurfComposition) o;
		return Objects.equals(d_tmpInner, c.d_tmpInner) && Objects.equals(d_tmpInnerFunc, c.d_tmpInnerFunc)
				&& Objects.equals(d_backing, c.d_backing) && Objects.equals(d_tmpGasBack, c.d_tmpGasBack)
				&& d_layers.equals(c.d_layers);
	}

	@Override
	public int hashCode() {
		return Objects.hash(d_tmpInner, d_backing, d_tmpGasBack, d_layers);
	}
}
