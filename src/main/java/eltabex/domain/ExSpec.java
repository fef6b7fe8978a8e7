package eltabex.domain;

import java.io.Serializable;

import eltabex.unitsystem.SIUS;
import eltabex.unitsystem.UnitSystem;

import thunderheadeng.units.UnitDouble;
import thunderheadeng.util.theUtil;

/**
 * A gas species (FDS SPEC): one of FDS's predefined species, a species defined by the model, or one of the species
 * the simple chemistry model tracks without a SPEC record.
 */
public class ExSpec extends NamedPyroObject {
	static final long serialVersionUID = 1L;

	/** A species FDS knows by name; only its ID and initial mass fraction are written. */
	public static final int PREDEFINED = 0;
	/** A species defined by the model, with its own properties. */
	public static final int CUSTOM = 1;
	/** A species of the simple chemistry model: it may be measured but is not written as a SPEC record. */
	public static final int MIXFRAC = 2;

	/** The molecular weight FDS assumes for a custom species that gives none (that of air). */
	public static final UnitDouble DEF_MOL_WT = SIUS.newud(29, UnitSystem.MOLECULAR_WEIGHT);

	/**
	 * Optional properties of a custom species; a value is written only if it is set.
	 */
	public static class PrimParams implements Serializable, Cloneable {
		static final long serialVersionUID = 1L;

		private double d_sigmaLJ, d_epsilonKLJ;
		private boolean d_sigmaLJSet, d_epsilonKLJSet;

		/** Lennard-Jones hard-sphere diameter (Angstrom). */
		public double getSigmaLJ() {
			return d_sigmaLJ;
		}

		public boolean isSigmaLJSet() {
			return d_sigmaLJSet;
		}

		public void setSigmaLJ(double sigma, boolean set) {
			d_sigmaLJ = sigma;
			d_sigmaLJSet = set;
		}

		/** Lennard-Jones well depth (K). */
		public double getEpsilonKLJ() {
			return d_epsilonKLJ;
		}

		public boolean isEpsilonKLJSet() {
			return d_epsilonKLJSet;
		}

		public void setEpsilonKLJ(double epsilon, boolean set) {
			d_epsilonKLJ = epsilon;
			d_epsilonKLJSet = set;
		}

		@Override
		public boolean equals(Object o) {
			if (!(o instanceof PrimParams))
				return false;
			PrimParams p = (PrimParams) o;
			return d_sigmaLJ == p.d_sigmaLJ && d_epsilonKLJ == p.d_epsilonKLJ && d_sigmaLJSet == p.d_sigmaLJSet
					&& d_epsilonKLJSet == p.d_epsilonKLJSet;
		}

		@Override
		public int hashCode() {
			return Double.hashCode(d_sigmaLJ) * 31 + Double.hashCode(d_epsilonKLJ);
		}

		@Override
		public PrimParams clone() {
			try {
				return (PrimParams) super.clone();
			} catch (CloneNotSupportedException e) {
				throw new AssertionError(e);
			}
		}
	}

	private final int d_type;
	private double d_massFrac0;
	private UnitDouble d_molWt = DEF_MOL_WT;
	private PrimParams d_primParams = new PrimParams();

	/**
	 * @param type
	 *            {@link #PREDEFINED}, {@link #CUSTOM} or {@link #MIXFRAC}.
	 */
	public ExSpec(String name, int type) {
		super(name);
		d_type = type;
	}

	public int getType() {
		return d_type;
	}

	public boolean isPredefined() {
		return d_type == PREDEFINED;
	}

	/** @return true for a species of the simple chemistry model, which is never a member of the species list. */
	public boolean isMixFracOnly() {
		return d_type == MIXFRAC;
	}

	/** @return the initial (ambient) mass fraction, FDS MASS_FRACTION_0. */
	public double getMassFrac0() {
		return d_massFrac0;
	}

	public void setMassFrac0(double massFrac0) {
		d_massFrac0 = massFrac0;
		changedEvt();
	}

	/** @return the molecular weight, FDS MW. */
	public UnitDouble getMolecularWeight() {
		return d_molWt;
	}

	public void setMolecularWeight(UnitDouble molWt) {
		d_molWt = molWt;
		changedEvt();
	}

	public PrimParams getPrimParams() {
		return d_primParams;
	}

	@Override
	public Object clone() {
		ExSpec clone = (ExSpec) super.clone();
		clone.d_primParams = d_primParams.clone();
		return clone;
	}

	@Override
	public boolean equals(Object o) {
		if (!super.equals(o))
			return false;
		ExSpec s = (ExSpec) o;
		return d_type == s.d_type && d_massFrac0 == s.d_massFrac0 && theUtil.equal(d_molWt, s.d_molWt)
				&& d_primParams.equals(s.d_primParams);
	}
}
