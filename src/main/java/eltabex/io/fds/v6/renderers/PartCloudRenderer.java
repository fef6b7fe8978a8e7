package eltabex.io.fds.v6.renderers;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;

import eltabex.Intl;
import eltabex.PyroMod;
import eltabex.domain.Grid;
import eltabex.domain.IPyroObject;
import eltabex.domain.geom.ModelComposite;
import eltabex.domain.geom.PartCloud;
import eltabex.io.fds.FDSRenderRecord;
import eltabex.io.fds.IFDSRecordRenderer;
import eltabex.io.fds.v6.FDS6Const;


/**
 * Writes particle clouds as INIT records. The hidden clouds the import of an INIT record without XB puts in the
 * "Particle Clouds" group, one filling each mesh, are written back as that one record.
 */
public class PartCloudRenderer extends AFDS6Renderer {

	@Override
	public void getPyroTypes(Set<Class<? extends IPyroObject>> types) {
		types.add(PartCloud.class);
	}

	@Override
	public boolean render(IFDSRecordRenderer rr, Collection<? extends IPyroObject> objs) {
		// Work on a copy: every pass removes at least the head cloud, so the loop always ends.
		List<PartCloud> left = new ArrayList<PartCloud>();
		for (IPyroObject o : objs)
			left.add((PartCloud) o);
		while (!left.isEmpty()) {
			PartCloud c = left.get(0);
			List<PartCloud> fill = meshFill(c, left);
			FDSRenderRecord rec = FDS6Const.newRenderRecord("INIT");
			// A null fill means c is not one of a set of mesh-filling clouds, so it is written
			// alone, bounded by XB.
			if (fill == null) {
				rec.setComment(c.getName());
				renderAABox(rec, "XB", c.getBounds());
				left.remove(0);
			} else {
				Grid g = ((PyroMod) c.getDomain()).getGridManager().flatten().get(0);
				// meshFill only returns a fill whose first cloud is c and whose name starts with
				// the first mesh's name and a space. So "MESH1 Fog" gives the comment "Fog".
				rec.setComment(c.getName().substring(g.getName().length() + 1));
				// The whole set is written as this single record without XB, so each cloud in it
				// leaves the list.
				left.removeAll(fill);
			}
			rec.setValue("PART_ID", c.getParticle().getName());
			rec.setValue("N_PARTICLES", c.getNumDrops(), false);
			// Any insertion that is not InsertOnce must be InsertPeriodically, or the cast below
			// throws.
			if (c.getInsertion() instanceof PartCloud.InsertOnce)
				rec.setValue("MASS_PER_VOLUME", ((PartCloud.InsertOnce) c.getInsertion()).massPerVolume);
			else {
				PartCloud.InsertPeriodically ins = (PartCloud.InsertPeriodically) c.getInsertion();
				rec.setValue("DT_INSERT", ins.dt);
				rec.setValue("MASS_PER_TIME", ins.massPerTime);
			}
			rr.render(rec, c);
		}
		return true;
	}

	/**
	 * @return the clouds among the given ones that fill the model's meshes as one INIT without XB does, one per
	 * mesh in the mesh order, if c is the first; null if c is not such a cloud.
	 */
	private static List<PartCloud> meshFill(PartCloud c, List<PartCloud> clouds) {
		// Only hidden clouds directly in the group named with the translated "Particle Clouds" can
		// belong to a set.
		if (!(c.getDomain() instanceof PyroMod) || c.isVisible() || !(c.getParent() instanceof ModelComposite)
				|| !((ModelComposite) c.getParent()).getName().equals(Intl.intl("Particle Clouds")))
			return null;
		List<Grid> grids = ((PyroMod) c.getDomain()).getGridManager().flatten();
		// The first cloud must be named after the first mesh, followed by a space.
		if (grids.isEmpty() || !c.getName().startsWith(grids.get(0).getName() + " "))
			return null;
		String base = c.getName().substring(grids.get(0).getName().length() + 1);
		List<PartCloud> fill = new ArrayList<PartCloud>();
		// For each mesh in order, take the first unused cloud that matches it. The contains check
		// stops one cloud from standing for two meshes with equal names and bounds.
		for (Grid g : grids)
			for (PartCloud o : clouds)
				if (!o.isVisible() && o.getParent() == c.getParent() && o.getName().equals(g.getName() + " " + base)
						&& o.getParticle() == c.getParticle() && o.getBounds().equals(g.getBounds())
						&& o.getInsertion().equals(c.getInsertion()) && o.getInitDrops().equals(c.getInitDrops())
						&& !fill.contains(o)) {
					fill.add(o);
					break;
				}
		// Every mesh needs its cloud, and c must be the first one. With 3 meshes but 2 matching
		// clouds, null is returned and each cloud gets its own XB.
		return fill.size() == grids.size() && fill.get(0) == c ? fill : null;
	}
}
