package eltabex.io.fds.v6.renderers;

import java.util.Collections;
import java.util.Set;

import eltabex.domain.IPyroObject;
import eltabex.domain.geom.Hole;
import eltabex.io.fds.FDSRenderRecord;
import eltabex.io.fds.IFDSRecordRenderer;
import eltabex.io.fds.v6.FDS6Const;

import thunderheadeng.geometry.AABox;
import thunderheadeng.geometry.objs.GeomGroup;
import thunderheadeng.geometry.objs.IGeom;

/**
 * Writes holes as HOLE records, one per block (the bounds of each part of a group), named by their comment.
 */
public class HoleRenderer extends AFDS6Renderer {
	private final PinConnectionRenderer d_pins;

	public HoleRenderer(PinConnectionRenderer pins) {
		d_pins = pins;
	}

	@Override
	public void getPyroTypes(Set<Class<? extends IPyroObject>> types) {
		types.add(Hole.class);
	}

	@Override
	protected boolean render(IFDSRecordRenderer rr, IPyroObject obj) {
		Hole hole = (Hole) obj;
		IGeom geom = hole.getGeom();
		for (IGeom part : geom instanceof GeomGroup ? ((GeomGroup) geom).children : Collections.singletonList(geom)) {
			FDSRenderRecord rec = FDS6Const.newRenderRecord("HOLE");
			rec.setComment(hole.getName());
			renderAABox(rec, "XB", part.getBoundingBox(new AABox()));
			renderColor(rec, hole.isVisible(), hole.getColors()[0], "RGB", "COLOR", "TRANSPARENCY");
			renderEvac(rec, "EVACUATION", "MESH_ID", hole.getEvac());
			d_pins.markForInputRetrieval(hole.getInputPin(), rec, "CTRL_ID", "DEVC_ID");
			d_pins.renderConnections(rr, hole);
		}
		return true;
	}
}
