package eltabex.legacy_2006_2.domain;

import java.io.Serializable;
import java.util.Arrays;

/** A 2006 RAMP: a function given by (t, f) points, linear between them and constant beyond them. */
public class Ramp implements Serializable {
	static final long serialVersionUID = 1L;

	private final String d_name;
	private final double[] d_t;
	private final double[] d_f;

	/** @param t the arguments, ascending; f the values there. */
	public Ramp(String name, double[] t, double[] f) {
		d_name = name;
		d_t = t;
		d_f = f;
	}

	public String getName() {
		return d_name;
	}

	public double[] getT() {
		return d_t.clone();
	}

	public double[] getF() {
		return d_f.clone();
	}

	public double getValue(double t) {
		if (t <= d_t[0])
			return d_f[0];
		for (int i = 1; i < d_t.length; i++)
			if (t <= d_t[i])
				return d_f[i - 1] + (d_f[i] - d_f[i - 1]) * (t - d_t[i - 1]) / (d_t[i] - d_t[i - 1]);
		return d_f[d_f.length - 1];
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof Ramp))
			return false;
		Ramp r = (Ramp) o;
		return r.d_name.equals(d_name) && Arrays.equals(r.d_t, d_t) && Arrays.equals(r.d_f, d_f);
	}

	@Override
	public int hashCode() {
		return d_name.hashCode();
	}
}
