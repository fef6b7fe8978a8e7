package eltabex.legacy_2012_1.thunderheadeng.geometry.objs;

import javax.vecmath.Point3d;

/** A planar face bounded by loops of points; loop 0 is the outer boundary, the others are holes. */
public interface IPolygon extends IFace {
	int getNumLoops();

	int getNumPoints(int loop);

	Point3d getPoint(int loop, int i);

	/** @return the polygon as a mesh of triangles (tol: points closer than this are merged). */
	Mesh triangulate(double tol);
}
