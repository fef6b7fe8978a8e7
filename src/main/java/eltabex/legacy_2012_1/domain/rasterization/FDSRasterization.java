/*
 * Rasterizes one legacy object. It converts the object into the current model with a fresh
 * dictionary and converts the enabled meshes through that same dictionary. It then runs the
 * current model's block maker and maps the blocks back. Each block becomes an axis-aligned box of
 * its bounding box. Each face's surface is mapped back to the legacy surface through a reverse
 * identity map, and the result carries the legacy object's own block maker.
 */
package eltabex.legacy_2012_1.domain.rasterization;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import eltabex.io.eltabexV5V6.ConvertModel;
import eltabex.legacy_2012_1.LegacyDictionary_2012_1;
import eltabex.legacy_2012_1.PyroMod;
import eltabex.legacy_2012_1.domain.Grid;
import eltabex.legacy_2012_1.domain.boundcond.surf.Surface;
import eltabex.legacy_2012_1.domain.geom.FDSObject;
import eltabex.legacy_2012_1.thunderheadeng.geometry.objs.AABoxGeom;
import eltabex.legacy_2012_1.thunderheadeng.geometry.objs.IGeom;

import thunderheadeng.util.Pair;

/**
 * Rasterizes the objects of a 2012 model into the blocks FDS sees, on the model's enabled meshes: the object and the
 * meshes are converted to the current model, whose rasterizer makes the blocks.
 */
public class FDSRasterization {
	private final PyroMod d_mod;
	private final RasterizationOptions d_options;

	public FDSRasterization(PyroMod mod, RasterizationOptions options) {
		d_mod = mod;
		d_options = options;
	}

	/**
	 * Recomputed on every call from the flattened grid list, keeping only enabled meshes;
	 * shouldRasterize and rasterize each call it.
	 */
	private List<Grid> getGrids() {
		List<Grid> grids = new ArrayList<Grid>();
		for (Grid g : d_mod.getGridManager().flatten())
			if (g.isEnabled())
				grids.add(g);
		return grids;
	}

	public boolean shouldRasterize(FDSObject obj) {
		// A disabled object, an object with no block maker, or a model with no enabled mesh gives
		// no blocks.
		return obj.isEnabled() && obj.getFragGenerator() != null && !getGrids().isEmpty();
	}

	/** @return the object's blocks, or null if it is not rasterized. */
	@SuppressWarnings("unchecked")
	public FDSObjectRasterization rasterize(FDSObject obj) {
		if (!shouldRasterize(obj))
			return null;
		// One dictionary serves the object, the grids and the surfaces, so the surfaces on the
		// converted block faces are the very instances dict.get(s) returns below.
		LegacyDictionary_2012_1 dict = new LegacyDictionary_2012_1();
		eltabex.domain.geom.FDSObject cur = (eltabex.domain.geom.FDSObject) ConvertModel.convert(obj, dict);
		// A failed conversion, or a converted object without a block maker, gives null just like
		// an object that is not rasterized.
		if (cur == null || cur.getFragGenerator() == null)
			return null;
		List<eltabex.domain.Grid> grids = new ArrayList<eltabex.domain.Grid>();
		for (Grid g : getGrids())
			grids.add(g.fromLegacy(dict));
		// Maps each converted surface back to its legacy one by identity; a face surface that
		// comes from no managed surface maps to null.
		Map<Object, Surface> surfaces = new IdentityHashMap<Object, Surface>();
		for (Surface s : d_mod.getSurfaceMgr().flatten())
			surfaces.put(dict.get(s), s);
		List<Pair<eltabex.legacy_2012_1.thunderheadeng.geometry.objs.IGeom, FaceProps[]>> blocks = new ArrayList<Pair<IGeom, FaceProps[]>>();
		for (Pair<thunderheadeng.geometry.objs.IGeom, eltabex.domain.rasterization.FaceProps[]> b : cur
				.getFragGenerator().getFragGenerator(d_options.toCurrent()).generate(Collections.singletonList(cur), grids)) {
			// Only the bounding box of the generated geometry is kept; it becomes an AABoxGeom
			// with 0 as its last argument.
			thunderheadeng.geometry.AABox box = b.v1.getBoundingBox(new thunderheadeng.geometry.AABox());
			FaceProps[] faces = new FaceProps[b.v2.length];
			for (int i = 0; i < faces.length; i++)
				faces[i] = b.v2[i] == null ? null : new FaceProps(surfaces.get(b.v2[i].surface), b.v2[i].color);
			blocks.add(new Pair<IGeom, FaceProps[]>(new AABoxGeom(box.getMin(), box.getMax(), 0), faces));
		}
		// The block maker returned is taken from the legacy object with the legacy options, not
		// from the converted object.
		return new FDSObjectRasterization(Collections.singletonList(obj),
				obj.getFragGenerator().getFragGenerator(d_options), blocks.toArray(new Pair[blocks.size()]));
	}
}
