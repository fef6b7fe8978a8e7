package eltabex.legacy_2012_1.domain.rasterization;

import java.util.Collections;
import java.util.List;

import eltabex.legacy_2012_1.domain.geom.FDSObject;
import eltabex.legacy_2012_1.thunderheadeng.geometry.objs.IGeom;

import thunderheadeng.util.Pair;

/** The blocks an object was rasterized into, each with the props of its faces. */
public class FDSObjectRasterization {
	public final Pair<IGeom, FaceProps[]>[] geoms;
	public final IFragGenerator fragGen;
	public final List<FDSObject> sources;

	public FDSObjectRasterization(List<FDSObject> sources, IFragGenerator fragGen, Pair<IGeom, FaceProps[]>[] geoms) {
		this.sources = Collections.unmodifiableList(sources);
		this.fragGen = fragGen;
		this.geoms = geoms;
	}
}
