/*
 * Legacy vent given by a quad and an optional normal. convert() flattens the quad into an
 * axis-aligned rectangle from its bounding box and keeps only the first face surface. It then
 * copies the normal, fire-spread settings and shared properties onto a new-model Vent.
 */
package eltabex.legacy_2012_1.legacy.v31.domain.geom;

import javax.vecmath.Vector3d;

import eltabex.legacy_2012_1.domain.IPyroObject;
import eltabex.legacy_2012_1.domain.boundcond.surf.Surface;
import eltabex.legacy_2012_1.domain.geom.FireSpread;
import eltabex.legacy_2012_1.legacy.v31.geom.Quad;
import eltabex.legacy_2012_1.thunderheadeng.geometry.AABox;

public class Vent extends AbstractFDSObject
{
	static final long serialVersionUID = 1L;

	private Quad d_quad;
	private Vector3d d_normal = null;
	private FireSpread d_fireSpread;

	@Override
	public IPyroObject convert() {
		final AABox bbox = new AABox();
		// The bounding box replaces the quad, so only its extent carries over, not its exact
		// corners.
		d_quad.getBoundingBox(bbox);
		final eltabex.legacy_2012_1.thunderheadeng.geometry.objs.AARectangle rect = eltabex.legacy_2012_1.thunderheadeng.geometry.objs.AARectangle.construct(
				bbox.getMin(), bbox.getMax());

		final Surface[] surfs = this.convertSurfs();
		// Only surfs[0] is used, which after convertSurfs is the shared surface whenever all faces
		// match.
		final eltabex.legacy_2012_1.domain.geom.Vent geomED = new eltabex.legacy_2012_1.domain.geom.Vent(d_name, surfs[0], rect);
		geomED.setNormal(d_normal);
		geomED.setFireSpread(d_fireSpread);

		// Options are ignored for vents in convertProps; only the texture origin applies.
		convertProps(geomED, 0);
		return geomED;
	}

	public static class VentFace
	extends AbstractFace
	{
		static final long serialVersionUID = 1L;
		private Vent d_vent;
	}
}
