package eltabex.legacy_2012_1.thunderheadeng.geometry.nmt;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.vecmath.Point3d;
import javax.vecmath.Vector4d;

import eltabex.legacy_2012_1.thunderheadeng.geometry.AABox;

/** A boundary model: planar faces with loops of edges, each face in a property group. */
public class Model {
	private final List<Face> d_faces = new ArrayList<Face>();

	/** Adds a face bounded by one loop through the points, in the plane given as (a, b, c, d). */
	public void addPolygonFace(int group, Vector4d plane, Point3d[] verts) {
		List<FaceLoop> loops = new ArrayList<FaceLoop>();
		loops.add(new FaceLoop(verts));
		d_faces.add(new Face(loops, group, plane));
	}

	void addFace(Face f) {
		d_faces.add(f);
	}

	public List<Face> getFaces() {
		return Collections.unmodifiableList(d_faces);
	}

	public AABox getBoundingBox() {
		AABox box = new AABox();
		for (Face f : d_faces)
			for (FaceLoop l : f.edgeLoops)
				box.add(l.points());
		return box;
	}
}
