package eltabex.legacy_2012_1.thunderheadeng.geometry.nmt;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.vecmath.Point3d;

/** A closed loop of edges bounding a face. */
public class FaceLoop {
	public final List<Edge> edges;

	/** The loop through the points in order, back to the first. */
	public FaceLoop(Point3d[] pts) {
		List<Edge> e = new ArrayList<Edge>(pts.length);
		Vertex first = new Vertex(pts[0]), prev = first;
		for (int i = 1; i <= pts.length; i++) {
			Vertex v = i < pts.length ? new Vertex(pts[i]) : first;
			e.add(new Edge(prev, v));
			prev = v;
		}
		edges = Collections.unmodifiableList(e);
	}

	Point3d[] points() {
		Point3d[] p = new Point3d[edges.size()];
		for (int i = 0; i < p.length; i++)
			p[i] = edges.get(i).v1().loc;
		return p;
	}
}
