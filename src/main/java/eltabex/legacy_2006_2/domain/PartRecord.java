/*
 * Keeps a particle class's ID, masslessness and color, all fixed at construction. The ID is both
 * its unique ID and its hash code, while equals also compares the flag and the color.
 */
package eltabex.legacy_2006_2.domain;

import java.awt.Color;
import java.io.Serializable;

import eltabex.Intl;
import eltabex.legacy_2006_2.domain.dependencies.IDependedOn;

/** A particle class (PART record), which sprinklers and materials refer to by its ID. */
public class PartRecord implements Serializable, UniqueElement, IDependedOn, IFDSRenderable {
	static final long serialVersionUID = 1L;

	private final String d_id;
	private final boolean d_massless;
	private final Color d_color;

	public PartRecord(String id, boolean massless, Color color) {
		d_id = id;
		d_massless = massless;
		d_color = color;
	}

	public String getID() {
		return d_id;
	}

	public boolean isMassless() {
		return d_massless;
	}

	public Color getColor() {
		return d_color;
	}

	@Override
	public String getUniqueID() {
		return d_id;
	}

	@Override
	public String getTypeDescription() {
		return Intl.intl("Particle");
	}

	@Override
	public boolean equals(Object o) {
		// The other record's color is compared only when the IDs and the flags match, and it must
		// not be null at that point.
		return o instanceof PartRecord && ((PartRecord) o).d_id.equals(d_id)
				&& ((PartRecord) o).d_massless == d_massless && ((PartRecord) o).d_color.equals(d_color);
	}

	@Override
	public int hashCode() {
		return d_id.hashCode();
	}
}
