/*
 * Turns each PlanarSlice into one SLCF record and hands it to the record renderer along with the
 * slice. The plane field comes from the slice's plane index, the quantity fields come from the
 * shared QuantityMap, and VECTOR is added on request.
 */
package eltabex.io.fds.v6.renderers;

import java.util.Set;

import eltabex.domain.IPyroObject;
import eltabex.domain.output.PlanarSlice;
import eltabex.io.fds.FDSRenderRecord;
import eltabex.io.fds.IFDSRecordRenderer;
import eltabex.io.fds.v6.FDS6Const;
import eltabex.io.fds.v6.QuantityMap;

/**
 * Writes planar slices as SLCF records: the plane (PBX, PBY or PBZ), the quantity and whether flow vectors are
 * added.
 */
public class SlcfRenderer extends AFDS6Renderer {
	private static final String[] PLANES = { "PBX", "PBY", "PBZ" };

	private final QuantityMap d_quantities;

	public SlcfRenderer(QuantityMap quantities) {
		d_quantities = quantities;
	}

	@Override
	public void getPyroTypes(Set<Class<? extends IPyroObject>> types) {
		types.add(PlanarSlice.class);
	}

	@Override
	protected boolean render(IFDSRecordRenderer rr, IPyroObject obj) {
		PlanarSlice slice = (PlanarSlice) obj;
		FDSRenderRecord rec = FDS6Const.newRenderRecord("SLCF");
		// getPlane() indexes PLANES, so it must be 0, 1 or 2. For example, plane 2 at location 3.5
		// writes PBZ=3.5.
		rec.setValue(PLANES[slice.getPlane()], slice.getLocation());
		d_quantities.renderQuantity(rec, "QUANTITY", "PART_ID", "SPEC_ID", null, null, null, slice.getQuantity());
		// VECTOR is written only when true, so a slice without flow vectors leaves the field out.
		if (slice.includeFlowVector())
			rec.setValue("VECTOR", true);
		rr.render(rec, slice);
		return true;
	}
}
