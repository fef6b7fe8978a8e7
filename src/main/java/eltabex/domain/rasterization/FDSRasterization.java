package eltabex.domain.rasterization;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import eltabex.PyroMod;
import eltabex.domain.Grid;
import eltabex.domain.geom.FDSObject;
import eltabex.domain.geom.IObstruction;

/**
 * Turns the model's FDS objects into what FDS makes of them on the mesh cells: obstructions and holes into blocks
 * of whole cells, vents into rectangles on cell faces.
 */
public class FDSRasterization {
	private final PyroMod d_mod;
	private final RasterizationOptions d_options;

	public FDSRasterization(PyroMod mod, RasterizationOptions options) {
		d_mod = mod;
		d_options = options;
	}

	/** @return the meshes written to FDS. */
	public List<Grid> getGrids() {
		List<Grid> grids = new ArrayList<>();
		for (Grid g : d_mod.getGridManager().flatten())
			if (g.isEnabled())
				grids.add(g);
		return grids;
	}

	/** @return true if FDS sees the object in blocks: it is written, can be rasterized, and there are meshes. */
	public boolean shouldRasterize(FDSObject obj) {
		return obj.isEnabled() && obj.getFragGenerator() != null && !getGrids().isEmpty();
	}

	/** @return the object's pieces, or null if it is not rasterized. */
	public FDSObjectRasterization rasterize(FDSObject obj) {
		return shouldRasterize(obj) ? rasterize(Collections.singletonList(obj), getGrids()) : null;
	}

	/**
	 * @return the pieces of the objects that are rasterized: one rasterization per object, or, with
	 *         {@link RasterizationOptions#mergeIdentical}, one per set of objects with the same properties.
	 */
	public FDSObjectRasterization[] rasterize(Collection<? extends FDSObject> objs) {
		Map<Object, List<FDSObject>> sets = new LinkedHashMap<>();
		for (FDSObject o : objs)
			if (shouldRasterize(o))
				sets.computeIfAbsent(d_options.mergeIdentical ? mergeKey(o) : o, k -> new ArrayList<>()).add(o);
		List<Grid> grids = getGrids();
		FDSObjectRasterization[] result = new FDSObjectRasterization[sets.size()];
		int i = 0;
		for (List<FDSObject> set : sets.values())
			result[i++] = rasterize(set, grids);
		return result;
	}

	private FDSObjectRasterization rasterize(List<FDSObject> objs, List<Grid> grids) {
		IFragGenerator gen = objs.get(0).getFragGenerator().getFragGenerator(d_options);
		return new FDSObjectRasterization(objs, gen, gen.generate(objs, grids));
	}

	/**
	 * @return equal keys for objects that can be rasterized together: of the same class and options, with the same
	 *         properties on all faces; the object itself if its faces differ.
	 */
	private static Object mergeKey(FDSObject o) {
		IFDSObjProps props = o.getFragGenerator();
		FaceProps face = props.getFace(0);
		for (int i = 1, n = o.getGeom().getNumPrims(1); i < n; i++)
			if (!face.equals(props.getFace(i)))
				return o;
		return Arrays.asList(o.getClass(), face, props.thickenEnabled(),
				o instanceof IObstruction ? ((IObstruction) o).getSetOptions() : 0);
	}
}
