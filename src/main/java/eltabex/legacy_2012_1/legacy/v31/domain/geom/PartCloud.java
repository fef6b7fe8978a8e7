/*
 * Legacy particle cloud over an axis-aligned box. convert() builds a new-model PartCloud with the
 * same particle and box, a one-time insertion at the stored density, the static flag and the
 * initial droplet count.
 */
package eltabex.legacy_2012_1.legacy.v31.domain.geom;

import java.awt.Color;

import eltabex.legacy_2012_1.domain.IPyroObject;
import eltabex.legacy_2012_1.domain.particle.Particle;
import eltabex.legacy_2012_1.thunderheadeng.units.UnitDouble;

public class PartCloud extends AAlignedFDSObject {
	static final long serialVersionUID = 1L;

	/**
	 * Pale blue-gray at 0.2 alpha, so it is mostly transparent.
	 */
	private static final Color s_defColor = new Color(0.7f, 0.7f, 0.9f, 0.2f);

	private Particle d_particle;
	private eltabex.legacy_2012_1.domain.geom.PartCloud.IDropletCount d_initDropCount;
	private UnitDouble d_density;
	private boolean d_isStatic;

	@Override
	public IPyroObject convert() {
		final eltabex.legacy_2012_1.domain.geom.PartCloud partCloud = new eltabex.legacy_2012_1.domain.geom.PartCloud(
				d_name, d_particle, this.convertGeom());

		// The density is inserted once rather than continuously.
		final eltabex.legacy_2012_1.domain.geom.PartCloud.InsertOnce insertion = new eltabex.legacy_2012_1.domain.geom.PartCloud.InsertOnce(d_density);
		partCloud.setInsertion(insertion);
		partCloud.setStatic(d_isStatic);
		partCloud.setInitDrops(d_initDropCount);

		convertProps(partCloud, 0);
		return partCloud;
	}
}
