package eltabex.legacy_2012_1.legacy.v30.domain.output;

import java.io.Serializable;
import java.util.Collection;
import java.util.Set;

import eltabex.legacy_2012_1.domain.quantity.IQuantity;

/** A statistic of files before format version 30: its name, the measured quantity and the statistics computed. */
public abstract class AMsrStat implements Serializable {
	static final long serialVersionUID = 1L;

	private String d_name;
	private IQuantity d_msr;
	private Set<Integer> d_stats;

	public String getName() {
		return d_name;
	}

	public IQuantity getMeasurement() {
		return d_msr;
	}

	public Collection<Integer> getStats() {
		return d_stats;
	}
}
