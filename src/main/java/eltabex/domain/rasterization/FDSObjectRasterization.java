package eltabex.domain.rasterization;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import eltabex.domain.IPyroObject;
import eltabex.domain.geom.FDSObject;
import eltabex.domain.geom.ModelComposite;

import thunderheadeng.geometry.objs.GeomUtil;
import thunderheadeng.geometry.objs.IGeom;
import thunderheadeng.util.Pair;

/**
 * The pieces FDS sees of one object, or of several objects with the same properties rasterized together.
 */
public class FDSObjectRasterization {
	/** The pieces, each with the properties of its faces (one entry for all faces, or one per face). */
	public final Pair<IGeom, FaceProps[]>[] geoms;
	public final IFragGenerator fragGen;
	/** The objects rasterized. */
	public final List<FDSObject> sources;

	@SuppressWarnings("unchecked")
	public FDSObjectRasterization(List<? extends FDSObject> sources, IFragGenerator fragGen,
			List<Pair<IGeom, FaceProps[]>> geoms) {
		this.sources = Collections.unmodifiableList(new ArrayList<FDSObject>(sources));
		this.fragGen = fragGen;
		this.geoms = geoms.toArray(new Pair[geoms.size()]);
	}

	/**
	 * @param geomGroups
	 *            true to make one object holding all pieces where the kind of object allows.
	 * @return the pieces as model objects like the (first) source: one object, or a group of one object per piece;
	 *         null if there are none.
	 */
	public IPyroObject getFrags(boolean geomGroups) {
		if (geoms.length == 0)
			return null;
		if (geoms.length == 1)
			return fragGen.newFrag(geoms[0].v1, geoms[0].v2);
		if (geomGroups && fragGen.canGroup()) {
			List<IGeom> gs = new ArrayList<>(geoms.length);
			List<FaceProps> faces = new ArrayList<>();
			for (Pair<IGeom, FaceProps[]> p : geoms) {
				gs.add(p.v1);
				int n = p.v1.getNumPrims(1);
				for (int i = 0; i < n; i++)
					faces.add(p.v2[p.v2.length == 1 ? 0 : i]);
			}
			return fragGen.newFrag(GeomUtil.group(gs), faces.toArray(new FaceProps[faces.size()]));
		}
		ModelComposite group = new ModelComposite(sources.get(0).getName());
		for (Pair<IGeom, FaceProps[]> p : geoms)
			group.add(fragGen.newFrag(p.v1, p.v2));
		return group;
	}
}
