package eltabex.legacy_2012_1.domain.geom;

import java.io.Serializable;

import eltabex.legacy_2012_1.domain.Grid;

import thunderheadeng.util.HashPool;

/**
 * Immutable evacuation data.
 */
public class EvacProps implements Serializable {

	/** Symbolic evacuation / fire settings */
	public static final int
	     EVACUATION_FIREANDEVAC = 0
	    ,EVACUATION_FIREONLY    = 1
	    ,EVACUATION_EVACONLY    = 2;
	
	/** Fire and evacuation, no mesh */
	public static final EvacProps DEFAULT;
	
	/** A cache */
	private static final HashPool<EvacProps> POOL = new HashPool<EvacProps>();

	/** For Serializable only */
	static final long serialVersionUID = 1L;
	
	/** See above for values */
	public final int evacuation;

	/** The output mesh. Could be null */
	public final Grid mesh;
		
	private EvacProps(final int evac, final Grid evacMesh) {
		evacuation = evac;
		mesh = evacMesh;
	}
	
	public static EvacProps get(final int evac,  final Grid mesh) {
		// The constructor is private, so every instance is built here and passed through the pool.
		return POOL.getExisting(new EvacProps(evac, mesh));
	}

	public int hashCode() {
		// Uses the mesh's identity hash to match the identity comparison in equals; a null mesh
		// hashes to 0.
		return -1841299544 + evacuation + System.identityHashCode(mesh);
	}

	public boolean equals(final Object o) {
		if (o == this) return true;
		if (!(o instanceof EvacProps)) return false;
		final EvacProps eo = (EvacProps)o;
		return evacuation == eo.evacuation && mesh == eo.mesh;
	}
	
	static {
		// Must run after POOL is initialized. Moving this block above the POOL field would call
		// get on a null pool.
		DEFAULT = get(EVACUATION_FIREANDEVAC, null);
	}

}
