/*
 * Writes each hole as HOLE records, one per axis-aligned block. When every part of the geometry (a
 * group's children, or the geometry alone) is an axis-aligned block, the parts' bounding boxes are
 * the blocks; otherwise the model's rasterization supplies them. Each record carries the hole's
 * name as its comment, its colour, evacuation and activation input, and the pin renderer writes
 * it.
 */
package eltabex.io.fds.v6.renderers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import eltabex.PyroMod;
import eltabex.domain.IPyroObject;
import eltabex.domain.geom.Hole;
import eltabex.domain.rasterization.FDSObjectRasterization;
import eltabex.domain.rasterization.FaceProps;
import eltabex.io.fds.FDSRenderRecord;
import eltabex.io.fds.IFDSRecordRenderer;
import eltabex.io.fds.v6.FDS6Const;

import thunderheadeng.geometry.AABox;
import thunderheadeng.geometry.objs.GeomGroup;
import thunderheadeng.geometry.objs.IGeom;
import thunderheadeng.util.Pair;

/**
 * Writes holes as HOLE records, one per block (each box of a group of boxes, or, for other geometry, each block of
 * mesh cells the model's rasterization makes of it), named by their comment.
 */
public class HoleRenderer extends AFDS6Renderer {
	private final PyroMod d_mod;
	private final PinConnectionRenderer d_pins;

	public HoleRenderer(PyroMod mod, PinConnectionRenderer pins) {
		d_mod = mod;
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
		List<AABox> blocks = new ArrayList<AABox>();
		// Stays true only while every part is a box; a single non-box part sends the whole hole to
		// rasterization.
		boolean boxes = true;
		for (IGeom part : geom instanceof GeomGroup ? ((GeomGroup) geom).children : Collections.singletonList(geom)) {
			blocks.add(part.getBoundingBox(new AABox()));
			boxes &= part.isAxisAlignedBlock(null);
		}
		// If rasterization returns null, the part bounds gathered above are kept as the blocks.
		FDSObjectRasterization rast = boxes ? null : d_mod.getRasterizations().rasterize(hole);
		if (rast != null) {
			blocks.clear();
			for (Pair<IGeom, FaceProps[]> p : rast.geoms)
				blocks.add(p.v1.getBoundingBox(new AABox()));
		}
		for (AABox block : blocks) {
			FDSRenderRecord rec = FDS6Const.newRenderRecord("HOLE");
			rec.setComment(hole.getName());
			renderAABox(rec, "XB", block);
			renderColor(rec, hole.isVisible(), hole.getColors()[0], "RGB", "COLOR", "TRANSPARENCY");
			renderEvac(rec, "EVACUATION", "MESH_ID", hole.getEvac());
			// The record is not written here: it is held against the input pin, and
			// renderConnections then writes it with the activating DEVC ID.
			d_pins.markForInputRetrieval(hole.getInputPin(), rec, "CTRL_ID", "DEVC_ID");
			d_pins.renderConnections(rr, hole);
		}
		return true;
	}
}
