/*
 * Turns a ProfRec into one PROF record carrying its ID, location, orientation index and FDS
 * quantity. If the quantity's first object is a Material that the given MaterialRenderer has not
 * rendered, nothing is written and false is returned. Materials must therefore be rendered before
 * profiles.
 */
package eltabex.io.fds.v6.renderers;

import java.util.Set;

import eltabex.domain.IPyroObject;
import eltabex.domain.boundcond.mat.Material;
import eltabex.domain.output.ProfRec;
import eltabex.domain.quantity.IQuantity;
import eltabex.domain.quantity.ObjectQuantity;
import eltabex.io.fds.FDSRenderRecord;
import eltabex.io.fds.IFDSRecordRenderer;
import eltabex.io.fds.v6.FDS6Const;
import eltabex.io.fds.v6.QuantityMap;

public class ProfRenderer extends AFDS6Renderer
{
	private final QuantityMap d_mmap;
	private final MaterialRenderer d_matRenderer;

	public ProfRenderer(QuantityMap mmap, MaterialRenderer matRenderer)
	{
		d_mmap = mmap;
		d_matRenderer = matRenderer;
	}

	@Override
	public void getPyroTypes(Set<Class<? extends IPyroObject>> types)
	{
		types.add(ProfRec.class);
	}

	@Override
	public boolean render(IFDSRecordRenderer rend, IPyroObject obj)
	{
		ProfRec pr = (ProfRec)obj;
		FDSRenderRecord rec = FDS6Const.newRenderRecord("PROF");

		IQuantity quan = pr.getQuantity();
		if(quan instanceof ObjectQuantity)
		{
			ObjectQuantity oq = (ObjectQuantity)quan;
			// Only the first referenced object is checked.
			IPyroObject mat = oq.objects[0];
			if(mat instanceof Material && !d_matRenderer.wasRendered((Material)mat))
				return false; // Only render PROF for Materials if they are rendered
		}

		rec.setValue("ID", pr.getName());
		renderLoc(rec, "XYZ", pr.getPoint());
		rec.setValue("IOR", pr.getIOR());
		// The quantity map resolves and writes the FDS quantity name for quan.
		d_mmap.renderQuantity(rec, "QUANTITY", null, null, null, null, null, quan);
		rend.render(rec, obj);
		return true;
	}
}
