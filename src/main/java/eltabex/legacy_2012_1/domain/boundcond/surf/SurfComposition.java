package eltabex.legacy_2012_1.domain.boundcond.surf;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import eltabex.legacy_2012_1.ILegacy_2012_1;
import eltabex.legacy_2012_1.LegacyDictionary_2012_1;
import eltabex.legacy_2012_1.domain.TimeFunction;
import eltabex.legacy_2012_1.domain.boundcond.mat.Material;
import eltabex.legacy_2012_1.thunderheadeng.units.UnitDouble;

/** The solid behind a surface: its layers of materials, their start temperature and what is behind them. */
public class SurfComposition implements Serializable, ILegacy_2012_1<eltabex.domain.boundcond.surf.SurfComposition> {
	static final long serialVersionUID = 1L;

	/** A layer: its thickness and the fractions of the materials it is made of. */
	public static class SurfLayer implements Serializable {
		static final long serialVersionUID = 1L;

		/** A material of a layer and its mass fraction. */
		public static class SurfComponent implements Serializable {
			static final long serialVersionUID = 1L;
			public final double d_fraction;
			public final Material d_material;

			public SurfComponent(double fraction, Material material) {
				d_fraction = fraction;
				d_material = material;
			}
		}

		public final UnitDouble d_thickness;
		public final List<SurfComponent> d_components;

		public SurfLayer(UnitDouble thickness, List<SurfComponent> components) {
			d_thickness = thickness;
			d_components = Collections.unmodifiableList(new ArrayList<SurfComponent>(components));
		}
	}

	/** The start temperature inside, or null for ambient. */
	public final UnitDouble d_tmpInner;
	public final TimeFunction d_tmpInnerFunc;
	public final Backing d_backing;
	/** True if the surface exchanges no net heat with the gas (FDS ADIABATIC). */
	public final boolean d_adiabatic;
	/** The gas temperature behind an exposed backing, or null for ambient. */
	public final UnitDouble d_tmpGasBack;
	public final List<SurfLayer> d_layers;

	public SurfComposition(UnitDouble tmpInner, TimeFunction tmpInnerFunc, Backing backing, boolean adiabatic,
			UnitDouble tmpGasBack, List<SurfLayer> layers) {
		d_tmpInner = tmpInner;
		d_tmpInnerFunc = tmpInnerFunc;
		d_backing = backing;
		d_adiabatic = adiabatic;
		d_tmpGasBack = tmpGasBack;
		d_layers = Collections.unmodifiableList(new ArrayList<SurfLayer>(layers));
	}

	@Override
	public eltabex.domain.boundcond.surf.SurfComposition fromLegacy(LegacyDictionary_2012_1 dict) {
		List<eltabex.domain.boundcond.surf.SurfComposition.SurfLayer> layers = new ArrayList<eltabex.domain.boundcond.surf.SurfComposition.SurfLayer>();
		for (SurfLayer l : d_layers) {
			List<eltabex.domain.boundcond.surf.SurfComposition.SurfLayer.SurfComponent> comps = new ArrayList<eltabex.domain.boundcond.surf.SurfComposition.SurfLayer.SurfComponent>();
			for (SurfLayer.SurfComponent c : l.d_components)
				comps.add(new eltabex.domain.boundcond.surf.SurfComposition.SurfLayer.SurfComponent(c.d_fraction,
						(eltabex.domain.boundcond.mat.Material) dict.get(c.d_material)));
			layers.add(new eltabex.domain.boundcond.surf.SurfComposition.SurfLayer(l.d_thickness.fromLegacy(dict), comps));
		}
		return new eltabex.domain.boundcond.surf.SurfComposition(d_tmpInner == null ? null : d_tmpInner.fromLegacy(dict),
				d_tmpInnerFunc == null ? null : d_tmpInnerFunc.fromLegacy(dict),
				d_backing == null ? new eltabex.domain.boundcond.surf.Backing.Void() : d_backing.toCurrent(),
				d_tmpGasBack == null ? null : d_tmpGasBack.fromLegacy(dict), layers);
	}
}
