package eltabex.legacy_2012_1.domain.boundcond.mat;

import java.io.Serializable;

import eltabex.legacy_2012_1.thunderheadeng.units.UnitDouble;

import thunderheadeng.util.theUtil;

/** A reaction of a solid material: how fast it goes and what it gives off. */
public class SolidReaction implements Serializable {
	static final long serialVersionUID = 1L;

	/** The rate: a reaction order, a temperature exponent with its reference temperature, and the Arrhenius terms. */
	public static class Rate implements Serializable {
		static final long serialVersionUID = 1L;

		/** How the Arrhenius terms are given. */
		public interface Spec extends Serializable {
		}

		/** Given as pre-exponential factor A and activation energy E. */
		public static class AESpec implements Spec {
			static final long serialVersionUID = 1L;
			public final UnitDouble a, e;

			public AESpec(UnitDouble a, UnitDouble e) {
				this.a = a;
				this.e = e;
			}

			@Override
			public boolean equals(Object o) {
				return o instanceof AESpec && theUtil.equal(a, ((AESpec) o).a) && theUtil.equal(e, ((AESpec) o).e);
			}

			@Override
			public int hashCode() {
				return theUtil.hashCode(a) + theUtil.hashCode(e);
			}
		}

		/** Left for FDS to derive from the reference temperature. */
		public static class RefSpec implements Spec {
			static final long serialVersionUID = 1L;

			@Override
			public boolean equals(Object o) {
				return o instanceof RefSpec;
			}

			@Override
			public int hashCode() {
				return RefSpec.class.hashCode();
			}
		}

		public final double d_order, d_tempExponent;
		/** The reference temperature, or null. */
		public final UnitDouble d_refTemp;
		public final Spec d_spec;

		public Rate(double order, double tempExponent, UnitDouble refTemp, Spec spec) {
			d_order = order;
			d_tempExponent = tempExponent;
			d_refTemp = refTemp;
			d_spec = spec;
		}

		@Override
		public boolean equals(Object o) {
			if (!(o instanceof Rate))
				return false;
			Rate r = (Rate) o;
			return d_order == r.d_order && d_tempExponent == r.d_tempExponent && theUtil.equal(d_refTemp, r.d_refTemp)
					&& theUtil.equal(d_spec, r.d_spec);
		}

		@Override
		public int hashCode() {
			return Double.hashCode(d_order + 3 * d_tempExponent);
		}
	}

	public final Rate d_rate;
	public final ReacByproducts d_byproducts;

	public SolidReaction(Rate rate, ReacByproducts byproducts) {
		d_rate = rate;
		d_byproducts = byproducts;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof SolidReaction && theUtil.equal(d_rate, ((SolidReaction) o).d_rate)
				&& theUtil.equal(d_byproducts, ((SolidReaction) o).d_byproducts);
	}

	@Override
	public int hashCode() {
		return theUtil.hashCode(d_rate) * 31 + theUtil.hashCode(d_byproducts);
	}
}
