// Stand-in for the vendor library class thunderheadeng.geometry.objs.WallGeom (not available): written from its callers.
package thunderheadeng.geometry.objs;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import javax.vecmath.Matrix4d;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import thunderheadeng.geometry.Util3D;

/**
 * Wall standing on a reference curve: each vertex rises by the height, and the wall extends
 * sideways (in the xy plane, "left" seen along the curve) by the thickness as the alignment says.
 * Prims in {@link Face} order: SIDE1 (on the reference curve; the right side for CENTER) and SIDE2 with
 * one quad per segment, the two end caps (none when the curve is closed), then BOTTOM and TOP per segment.
 */
public class WallGeom extends AGeom {
	static final long serialVersionUID = 1L;

	/** Side of the reference curve the wall lies on. */
	public enum Alignment {
		LEFT, RIGHT, CENTER
	}

	public enum Face {
		SIDE1, SIDE2, ENDCAP_START, ENDCAP_END, BOTTOM, TOP
	}

	public final ICurve refCurve;
	public final Alignment alignment;
	public final double thickness, height;

	public WallGeom(ICurve refCurve, Alignment alignment, double thickness, double height) {
		this.refCurve = refCurve;
		this.alignment = alignment;
		this.thickness = thickness;
		this.height = height;
	}

	private Point3d[] refVerts() {
		if (!(refCurve instanceof ILinearCurve))
			return new Point3d[0];
		ILinearCurve c = (ILinearCurve) refCurve;
		Point3d[] v = new Point3d[c.getNumVerts()];
		for (int i = 0; i < v.length; i++)
			v[i] = c.getVert(i);
		return v;
	}

	private static boolean isClosed(Point3d[] v) {
		return v.length >= 4 && v[0].epsilonEquals(v[v.length - 1], 1e-9);
	}

	private int[] faceCounts() {
		Point3d[] v = refVerts();
		int n = Math.max(0, v.length - 1), caps = n > 0 && !isClosed(v) ? 1 : 0;
		return new int[] { n, n, caps, caps, n, n };
	}

	/** @return {first prim, number of prims} of the face */
	public int[] getFaceRange(Face face) {
		int[] counts = faceCounts();
		int start = 0;
		for (int i = 0; i < face.ordinal(); i++)
			start += counts[i];
		return new int[] { start, counts[face.ordinal()] };
	}

	@Override
	public int getNumPrims(int mask) {
		int n = 0;
		for (int c : faceCounts())
			n += c;
		return (mask & 1) != 0 ? n : 0;
	}

	@Override
	public Collection<IGeom> explode(Collection<IGeom> results) {
		Point3d[] v = refVerts();
		int n = v.length - 1;
		if (n < 1)
			return results;
		boolean closed = isClosed(v);
		Vector3d[] nrm = new Vector3d[n];
		for (int i = 0; i < n; i++) {
			double dx = v[i + 1].x - v[i].x, dy = v[i + 1].y - v[i].y, len = Math.sqrt(dx * dx + dy * dy);
			nrm[i] = len > 0 ? new Vector3d(-dy / len, dx / len, 0) : i > 0 ? nrm[i - 1] : new Vector3d();
		}
		double s1 = alignment == Alignment.CENTER ? -thickness / 2 : 0;
		double s2 = s1 + (alignment == Alignment.RIGHT ? -thickness : thickness);
		Point3d[] a = new Point3d[n + 1], b = new Point3d[n + 1], ua = new Point3d[n + 1], ub = new Point3d[n + 1];
		Vector3d up = new Vector3d(0, 0, height);
		for (int i = 0; i <= n; i++) {
			Vector3d p = i > 0 ? nrm[i - 1] : nrm[closed ? n - 1 : 0], q = i < n ? nrm[i] : nrm[closed ? 0 : n - 1];
			a[i] = offset(v[i], p, q, s1);
			b[i] = offset(v[i], p, q, s2);
			ua[i] = Util3D.add(a[i], up);
			ub[i] = Util3D.add(b[i], up);
		}
		List<IGeom> bottom = new ArrayList<IGeom>(), top = new ArrayList<IGeom>(), side2 = new ArrayList<IGeom>();
		for (int i = 0; i < n; i++) {
			results.add(quad(a[i], a[i + 1], ua[i + 1], ua[i], scaled(nrm[i], s1 - s2)));
			side2.add(quad(b[i], b[i + 1], ub[i + 1], ub[i], scaled(nrm[i], s2 - s1)));
			bottom.add(quad(a[i], a[i + 1], b[i + 1], b[i], new Vector3d(0, 0, -1)));
			top.add(quad(ua[i], ua[i + 1], ub[i + 1], ub[i], new Vector3d(0, 0, 1)));
		}
		results.addAll(side2);
		if (!closed) {
			results.add(quad(a[0], b[0], ub[0], ua[0], Util3D.vector(v[1], v[0])));
			results.add(quad(a[n], b[n], ub[n], ua[n], Util3D.vector(v[n - 1], v[n])));
		}
		results.addAll(bottom);
		results.addAll(top);
		return results;
	}

	/** @return the vertex moved by s along the mitre of the adjacent segments' left normals p and q */
	private static Point3d offset(Point3d v, Vector3d p, Vector3d q, double s) {
		Vector3d m = new Vector3d(p);
		double k = s;
		if (p.dot(q) < 1 - 1e-12) {
			m.add(q);
			if (m.length() < 1e-9)
				m.set(p);
			else {
				m.normalize();
				k = s / m.dot(p);
			}
		}
		return Util3D.linePoint(v, m, k);
	}

	private static Vector3d scaled(Vector3d v, double s) {
		Vector3d r = new Vector3d(v);
		r.scale(s);
		return r;
	}

	/** @return the quad wound so that its normal does not point against the outward hint */
	private static Quad quad(Point3d a, Point3d b, Point3d c, Point3d d, Vector3d out) {
		Vector3d n = Util3D.simplePolygonNormal(Arrays.asList(a, b, c, d));
		return n != null && n.dot(out) < 0 ? new Quad(d, c, b, a) : new Quad(a, b, c, d);
	}

	@Override
	public boolean isShell() {
		return false;
	}

	@Override
	public IDOF getDOF() {
		return IDOF.ROT_Z;
	}

	@Override
	public IGeom optimize(IPointOptimizer optimizer) {
		IGeom c = refCurve.optimize(optimizer);
		return c == refCurve ? this : new WallGeom((ICurve) c, alignment, thickness, height);
	}

	/** Transforms keeping z upright and scaling xy uniformly give a wall (mirrors swap LEFT and RIGHT). */
	@Override
	public IGeom transform(Matrix4d m, XformOp op) {
		double s = Math.sqrt(m.m00 * m.m00 + m.m10 * m.m10), e = 1e-9 * (1 + s + Math.abs(m.m22));
		boolean upright = m.m30 == 0 && m.m31 == 0 && m.m32 == 0 && m.m33 == 1 && Math.abs(m.m02) <= e
				&& Math.abs(m.m12) <= e && Math.abs(m.m20) <= e && Math.abs(m.m21) <= e && m.m22 > 0;
		boolean similar = Math.abs(m.m01 * m.m01 + m.m11 * m.m11 - s * s) <= e * s
				&& Math.abs(m.m00 * m.m01 + m.m10 * m.m11) <= e * s && s > 0;
		if (!upright || !similar)
			return new TransformedGeom(m, this);
		Alignment al = alignment;
		if (m.m00 * m.m11 - m.m01 * m.m10 < 0)
			al = al == Alignment.LEFT ? Alignment.RIGHT : al == Alignment.RIGHT ? Alignment.LEFT : al;
		return new WallGeom((ICurve) refCurve.transform(m, op), al, thickness * s, height * m.m22);
	}
}
