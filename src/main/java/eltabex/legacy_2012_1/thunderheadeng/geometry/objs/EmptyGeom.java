/*
 * The single empty geometry: with no primitives, AGeom's methods leave bounds unchanged, count
 * zero and transform it back to EmptyGeom.INSTANCE through GeomUtil.group.
 */
package eltabex.legacy_2012_1.thunderheadeng.geometry.objs;

import java.util.Collections;
import java.util.List;

import eltabex.legacy_2012_1.LegacyDictionary_2012_1;

/** The geometry with nothing in it. */
public final class EmptyGeom extends AGeom {
	static final long serialVersionUID = 1L;

	public static final EmptyGeom INSTANCE = new EmptyGeom();

	private EmptyGeom() {
	}

	/**
	 * Deserializing returns the shared instance, so a read-back empty geometry is the same object
	 * as INSTANCE.
	 */
	private Object readResolve() {
		return INSTANCE;
	}

	@Override
	public List<IPrimitive> prims() {
		return Collections.emptyList();
	}

	@Override
	public thunderheadeng.geometry.objs.IGeom fromLegacy(LegacyDictionary_2012_1 dict) {
		return thunderheadeng.geometry.objs.EmptyGeom.INSTANCE;
	}
}
