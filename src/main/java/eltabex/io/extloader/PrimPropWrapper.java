/*
 * Passes one primitive's display properties through to the IPyroPrimProps interface, delegating
 * each getter to the wrapped properties.
 */
package eltabex.io.extloader;

import java.awt.Color;

import pyroloader.IPyroPrimProps;
import pyroloader.IPyroSurface;

import eltabex.domain.boundcond.surf.Surface;

import thunderheadeng.scene3d.geom.IMaterial;
import thunderheadeng.scene3d.geom.IPrimProps;

public class PrimPropWrapper implements IPyroPrimProps
{
	public final DataStore store;
	public final IPrimProps props;
	public PrimPropWrapper(DataStore store, IPrimProps props) {
		this.store = store;
		this.props = props;
	}

	@Override public Color getColor() {
		return props.getColor();
	}

	@Override public double getPointSize() {
		return props.getPointSize();
	}

	@Override public double getEdgeWidth() {
		return props.getEdgeWidth();
	}

	@Override public int getEdgeStipple() {
		return props.getEdgeStipple();
	}

	/**
	 * Surface materials go through the store cache, so each surface maps to one wrapper; any other
	 * material, or none, gives null.
	 */
	@Override public IPyroSurface getMaterial() {
		IMaterial m = props.getMaterial();
		if (m instanceof Surface) {
			return store.getSurface((Surface) m);
		}
		return null;
	}
}
