package eltabex.geom;

import java.io.ObjectStreamException;
import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

import javax.vecmath.Point2d;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import eltabex.domain.appearance.Material;
import eltabex.domain.boundcond.surf.Surface;
import eltabex.domain.geom.TexOrigin;

import thunderheadeng.geometry.GeomConstants;
import thunderheadeng.geometry.Util3D;
import thunderheadeng.geometry.objs.IFace;
import thunderheadeng.geometry.objs.IGeom;
import thunderheadeng.geometry.objs.IPolygon;
import thunderheadeng.geometry.objs.Mesh;
import thunderheadeng.scene3d.geom.IPrimProps;
import thunderheadeng.scene3d.geom.IUVObj;
import thunderheadeng.scene3d.geom.IUVPrim;
import thunderheadeng.scene3d.geom.UVUniform;

/**
 * UV generator for pyro objects.
 */
public class TexCoordGenerator implements IUVPrim, Serializable
{
	static final long serialVersionUID = 1l;
	
	// SPECIALTY CLASSES - to protect against Java deserialization mangling
	public static final IUVPrim DEFAULT_PRIM = new TexCoordGenerator(GeomConstants.PNT3D_ORIGIN) {
		// Deserialization hands back the existing singleton, so identity comparisons against
		// DEFAULT_PRIM and DEFAULT_OBJ still hold.
		private Object readResolve() throws ObjectStreamException { return DEFAULT_PRIM; } };
	public static final IUVObj /* EXPORTED */ DEFAULT_OBJ = new UVUniform(DEFAULT_PRIM) {
		private Object readResolve() throws ObjectStreamException { return DEFAULT_OBJ; } };
	
	// MEMBER DATA
	private final Point3d d_texOrigin;
	
	public TexCoordGenerator(IGeom geom, TexOrigin origin)
	{
		// With no origin, the world origin is used. Otherwise the origin is resolved against geom
		// and taken in metres.
		this(origin!=null? origin.getWorld(geom).getValue(Geometry.LU): GeomConstants.PNT3D_ORIGIN);
	}
	
	public TexCoordGenerator(Point3d origin)
	{
		d_texOrigin=origin;
	}
	
	/**
	 * Built only from the origin, matching equals.
	 */
	@Override public int hashCode() { return 0x433FF3^d_texOrigin.hashCode(); }
	@Override public boolean equals(Object o)
		{ return o==this || o instanceof TexCoordGenerator && ((TexCoordGenerator)o).d_texOrigin.equals(d_texOrigin); }
	
	public Point3d getOrigin() { return d_texOrigin; }
	
	public IUVPrim.Src getSource() {
		// No source is tracked
		return null;
	}
	
	/**
	 * Generates texture coordinates for every vertex of a polygon, projected onto the
	 * polygon's plane relative to the texture origin.
	 * @param[in/out] uvs
	 */
	@Override public void generate(IPolygon poly, IPrimProps props, List<Point2d> uvs)
	{
		// Compute the geom scale
		double uScale, vScale;
		// The material must be a Surface with an appearance, or the cast fails. A scale of 1/width
		// means one texture repeat per width metres. A width of 2 m gives uScale 0.5, so a vertex
		// 4 m along u gets u=2.
		Material mat = ((Surface)props.getMaterial()).getAppearance();
		assert(mat!=null);
		uScale=1./mat.getWidth().getValue(Geometry.LU);
		vScale=1./mat.getHeight().getValue(Geometry.LU);

		// Determine U-V vectors, in plane of polygon
		Vector3d[] uv = generateLocalVecs(poly.getNormal());
		
		// Iterate over every vertex of the polygon
		for(int iloop=0, nloops=poly.getNumLoops(); iloop<nloops; ++iloop)
		{
			// One UV is appended per point, loop by loop, so entries follow the polygon's point
			// order. Existing contents of uvs are kept.
			for(int ipt=0, npts=poly.getNumPoints(iloop); ipt<npts; ++ipt)
			{
				// Transform the rezzed vertex into UV space
				Point3d v = poly.getPoint(iloop, ipt);
				// Add a new UV to accumulated UV set
				uvs.add(generateTexUV(d_texOrigin, uScale, vScale, uv[0], uv[1], v));
			}
		}
	}
	public void generate(IFace face, IPrimProps props, Mesh mesh, List<Point2d> uvs) {
		// Triangles ONLY
		assert(mesh.primtype==2);
		
		// Compute mean triangle-normal for mesh
		Point3d[] vbuf=new Point3d[3];
		List<Point3d> ibuf=Arrays.asList(vbuf);
		Vector3d mnorm = new Vector3d(0,0,0);
		int iidx=0;
		// Three indices are read per triangle. An index count that is not a multiple of 3 runs
		// past the array.
		while(iidx<mesh.indices.length) {
			vbuf[0]=mesh.vertices[mesh.indices[iidx++]];
			vbuf[1]=mesh.vertices[mesh.indices[iidx++]];
			vbuf[2]=mesh.vertices[mesh.indices[iidx++]];
			Vector3d tnorm = Util3D.simplePolygonNormal(ibuf);
			// Degenerate triangles with no normal add nothing.
			if(tnorm!=null)
				{ mnorm.add(tnorm); }
		}
		// Take a stab at it
		if(mnorm.length()>0.) {
			// The division does not change direction, since the vector is normalized next.
			mnorm.scale(1./mesh.getNumPrims(1));
			mnorm.normalize();
		}
		else { mnorm=GeomConstants.VEC3D_ZPOS; }
		// Determine U-V vectors, in plane of polygon
		Vector3d[] uv = generateLocalVecs(mnorm);
		
		// Compute the geom scale
		double uScale, vScale;
		Material mat = ((Surface)props.getMaterial()).getAppearance();
		assert(mat!=null);
		uScale=1./mat.getWidth().getValue(Geometry.LU);
		vScale=1./mat.getHeight().getValue(Geometry.LU);
		
		// Iterate over every vertex of the mesh
		for(Point3d v : mesh.vertices) {
			uvs.add(generateTexUV(d_texOrigin, uScale, vScale, uv[0], uv[1], v));
		}
	}
	
	// HELPER API
	private static Point2d generateTexUV(
			Point3d org, double uScale, double vScale,
			Vector3d uVec, Vector3d vVec, Point3d pnt)
	{
		// Transform the rezzed vertex onto UV space
		double x=pnt.x-org.x, y=pnt.y-org.y, z=pnt.z-org.z;
		// Dot products of the offset from the origin with the u and v axes give the in-plane
		// coordinates.
		double uu = uVec.x*x + uVec.y*y + uVec.z*z,
		       vv = vVec.x*x + vVec.y*y + vVec.z*z;
		return new Point2d(uu*uScale, vv*vScale);
	}
	
	// Generate U-V vectors (local right-hand riesz) from some normal vector
	private static Vector3d[/*uvec,vvec*/] generateLocalVecs(Vector3d avec) {
		Vector3d uvec;
		// Choose some stable (global) vector perpendicular to ZVEC
		if(avec.x==0 && avec.y==0)
			{ uvec=new Vector3d(1,0,0); }  // Normal is parallel to Z vector, pick X vec
		else {
			// (-y,x,0) is perpendicular to the normal and stays in the XY plane, so u runs
			// horizontally.
			uvec=new Vector3d(-avec.y, avec.x, 0);
			uvec.normalize();
		}
		// Ensure right-handedness
		Vector3d vvec = Util3D.cross(avec, uvec);
		vvec.normalize();
		return new Vector3d[]{uvec, vvec};
	}
}
