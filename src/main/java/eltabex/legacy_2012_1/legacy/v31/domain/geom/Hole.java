/*
 * Legacy wall-shaped hole. convert() rebuilds it as a new-model Hole from the WallGeom that the
 * base class derives.
 */
package eltabex.legacy_2012_1.legacy.v31.domain.geom;

import java.io.Serializable;

import eltabex.legacy_2012_1.domain.IPyroObject;

public class Hole extends AUnalignedFDSObject
{
	static final long serialVersionUID = 1L;

	@Override
	public IPyroObject convert() {
		final eltabex.legacy_2012_1.domain.geom.Hole hole = new eltabex.legacy_2012_1.domain.geom.Hole(d_name, convertGeom());
		convertProps(hole, 0);
		return hole;
	}

	public static class BlockFace extends AUnalignedFDSObject.BlockFace
	implements Serializable
	{
		static final long serialVersionUID = 1L;
	}
}
