/*
 * Computes texture coordinates by projecting points onto two axes in the face's plane, measured
 * from an origin fixed at construction and divided by the tile size. Both generate methods build
 * the axes from a face normal, then append one coordinate per point, in point order, to the
 * caller's list.
 */
package eltabex.legacy_2012_1.geom;

import java.io.Serializable;
import java.util.List;

import javax.vecmath.Point2d;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import eltabex.legacy_2012_1.LegacyDictionary_2012_1;
import eltabex.legacy_2012_1.domain.boundcond.surf.Surface;
import eltabex.legacy_2012_1.domain.geom.TexOrigin;
import eltabex.legacy_2012_1.domain.texture.TextureInfo;
import eltabex.legacy_2012_1.thunderheadeng.geometry.objs.IFace;
import eltabex.legacy_2012_1.thunderheadeng.geometry.objs.IGeom;
import eltabex.legacy_2012_1.thunderheadeng.geometry.objs.IPolygon;
import eltabex.legacy_2012_1.thunderheadeng.geometry.objs.Mesh;
import eltabex.legacy_2012_1.thunderheadeng.geometry.Util3D;
import eltabex.legacy_2012_1.thunderheadeng.scene3d.geom.IPrimProps;
import eltabex.legacy_2012_1.thunderheadeng.scene3d.geom.ITexCoordGenerator;

import thunderheadeng.scene3d.geom.IUVObj;
import thunderheadeng.scene3d.geom.UVUniform;

/**
 * Texture coordinates by projection onto each face's plane, measured from the texture origin and scaled by the
 * size of the surface's texture.
 */
public class TexCoordGenerator implements ITexCoordGenerator, Serializable {
	static final long serialVersionUID = 1L;

	private final Point3d d_origin;

	public TexCoordGenerator(IGeom geom, TexOrigin origin) {
		// A null origin means (0, 0, 0); otherwise the origin's world position for this geometry
		// is taken in Geometry.LU.
		d_origin = origin == null ? new Point3d() : origin.getWorld(geom).getValue(Geometry.LU);
	}

	@Override
	public IUVObj fromLegacy(LegacyDictionary_2012_1 dictionary) {
		return new UVUniform(new eltabex.geom.TexCoordGenerator(d_origin));
	}

	@Override
	public void generate(int polyIndex, IPolygon polygon, IPrimProps props, List<Point2d> uv) {
		Point3d[] pts = new Point3d[polygon.getNumPoints(0)];
		for (int i = 0; i < pts.length; i++)
			pts[i] = polygon.getPoint(0, i);
		// The normal comes from loop 0 alone, and holes are projected on the same axes so they
		// line up with it.
		Vector3d[] axes = axes(Util3D.simplePolygonNormal(java.util.Arrays.asList(pts)));
		for (int l = 0; l < polygon.getNumLoops(); l++)
			for (int i = 0; i < polygon.getNumPoints(l); i++)
				uv.add(project(polygon.getPoint(l, i), axes, props));
	}

	@Override
	public void generate(int faceIndex, IFace face, IPrimProps props, Mesh geom, List<Point2d> uv) {
		Vector3d n = new Vector3d();
		// With fewer than three indices the normal stays zero, so axes gives zero u and v and
		// every point maps to (0, 0).
		if (geom.indices.length >= 3)
			n = Util3D.simplePolygonNormal(java.util.Arrays.asList(geom.vertices[geom.indices[0]],
					geom.vertices[geom.indices[1]], geom.vertices[geom.indices[2]]));
		Vector3d[] axes = axes(n);
		for (Point3d p : geom.vertices)
			uv.add(project(p, axes, props));
	}

	/** @return in-plane axes u, v for a face with normal n: u horizontal where possible. */
	private static Vector3d[] axes(Vector3d n) {
		// Near-horizontal faces use y as the reference because z x n would be near zero; for a
		// wall with n = (1,0,0), u = (0,1,0) and v = n x u = (0,0,1).
		Vector3d up = Math.abs(n.z) > 0.9 ? new Vector3d(0, 1, 0) : new Vector3d(0, 0, 1);
		Vector3d u = new Vector3d();
		u.cross(up, n);
		if (u.lengthSquared() > 0)
			u.normalize();
		Vector3d v = new Vector3d();
		v.cross(n, u);
		return new Vector3d[] { u, v };
	}

	private Point2d project(Point3d p, Vector3d[] axes, IPrimProps props) {
		Vector3d d = new Vector3d();
		d.sub(p, d_origin);
		double w = 1, h = 1;
		// Without a Surface that has texture info the sizes stay 1, so coordinates are distances
		// in meters; with a 2 m wide texture, a point 3 m along u gives u = 1.5.
		if (props != null && props.getMaterial() instanceof Surface) {
			TextureInfo tex = ((Surface) props.getMaterial()).getTextureInfo();
			if (tex != null) {
				w = tex.getWidth().getValue(Geometry.LU);
				h = tex.getHeight().getValue(Geometry.LU);
			}
		}
		return new Point2d(d.dot(axes[0]) / w, d.dot(axes[1]) / h);
	}
}
