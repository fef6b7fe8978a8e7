/*
 * Writes one BNDF record for each quantity of the boundary-output object, each rendered against
 * that object.
 */
package eltabex.io.fds.v6.renderers;

import java.util.Set;

import eltabex.domain.IPyroObject;
import eltabex.domain.output.Boundaries;
import eltabex.domain.quantity.IQuantity;
import eltabex.io.fds.FDSRenderRecord;
import eltabex.io.fds.IFDSRecordRenderer;
import eltabex.io.fds.v6.FDS6Const;
import eltabex.io.fds.v6.QuantityMap;

/**
 * Writes the boundary quantities as BNDF records, one per quantity.
 */
public class BndfRenderer extends AFDS6Renderer {
	private final QuantityMap d_quantities;

	public BndfRenderer(QuantityMap quantities) {
		d_quantities = quantities;
	}

	@Override
	public void getPyroTypes(Set<Class<? extends IPyroObject>> types) {
		types.add(Boundaries.class);
	}

	@Override
	protected boolean render(IFDSRecordRenderer rr, IPyroObject obj) {
		for (IQuantity q : ((Boundaries) obj).getQuantities()) {
			FDSRenderRecord rec = FDS6Const.newRenderRecord("BNDF");
			// The shared quantity map writes the quantity and any particle, species or material
			// qualifier.
			d_quantities.renderQuantity(rec, "QUANTITY", "PART_ID", "SPEC_ID", "MATL_ID", null, null, q);
			rr.render(rec, obj);
		}
		// Reported as written whatever the number of quantities.
		return true;
	}
}
