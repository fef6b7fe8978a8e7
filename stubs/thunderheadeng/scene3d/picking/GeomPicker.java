// Stand-in for the vendor library class thunderheadeng.scene3d.picking.GeomPicker (not available): written from its callers.
package thunderheadeng.scene3d.picking;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.function.Function;

import javax.vecmath.Point2d;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import thunderheadeng.geometry.AABox;
import thunderheadeng.geometry.ConvexHull;
import thunderheadeng.geometry.Inter3D;
import thunderheadeng.geometry.Util3D;
import thunderheadeng.geometry.objs.IPrimitive;
import thunderheadeng.geometry.search.ITest;
import thunderheadeng.scene3d.nativebuffered.View;
import thunderheadeng.util.LinkedIdentityHashSet;

/**
 * Picks objects with the mouse: casts the ray through a screen point, or takes the part of the world seen through a
 * screen rectangle, over the pickable objects a finder returns for a bounds test.
 */
public class GeomPicker {
	private final Function<ITest<AABox>, Collection<? extends IPickable>> d_finder;

	/** @param finder returns the pickable objects whose bounds pass the test */
	public GeomPicker(Function<ITest<AABox>, Collection<? extends IPickable>> finder) {
		d_finder = finder;
	}

	/**
	 * @return the hits of the ray through the screen point sp: faces under the point, vertices and edges within tol
	 *         pixels of it; ordered by screen distance, then by depth
	 */
	public List<IsectInfo> pickPoints(View view, Point2d sp, IIsectFilter filter, double tol) {
		ConvexHull hull = view.getFrustum(new Point2d(sp.x - tol, sp.y - tol), new Point2d(sp.x + tol, sp.y + tol));
		Point3d begin = view.screenToWorld(new Point3d(sp.x, sp.y, 0));
		Point3d end = view.screenToWorld(new Point3d(sp.x, sp.y, 1));
		Vector3d dir = Util3D.vector(begin, end);
		List<Hit> hits = new ArrayList<>();
		IIsectCollector collector = new IIsectCollector() {
			@Override
			public void add(Object obj, Point3d pt, GeomType type, IPrimitive prim) {
				Point3d s = view.worldToScreen(pt);
				double d = type == GeomType.FACE ? 0 : Math.hypot(s.x - sp.x, s.y - sp.y);
				if (d <= tol && s.z >= 0 && s.z <= 1)
					hits.add(new Hit(new RayPointProx(Inter3D.nearestTOnLine(begin, dir, pt), d),
							new IsectInfo(obj, new Point3d(pt), type, prim)));
			}

			@Override
			public void addInfinite(Object obj, Point3d pt, GeomType type, IPrimitive prim) {
				add(obj, pt, type, prim);
			}
		};
		for (IPickable p : d_finder.apply(hull))
			p.pickPoints(collector, filter, begin, end, dir, hull);
		hits.sort((a, b) -> a.prox.compareTo(b.prox));
		List<IsectInfo> result = new ArrayList<>(hits.size());
		for (Hit h : hits)
			result.add(h.info);
		return result;
	}

	/** @return the objects with an accepted part in the world seen through the screen rectangle a-b */
	public List<Object> pickBox(View view, Point2d a, Point2d b, IIsectFilter filter) {
		ConvexHull hull = view.getFrustum(a, b);
		Set<Object> found = new LinkedIdentityHashSet<>();
		for (IPickable p : d_finder.apply(hull))
			p.pickBox(found::add, filter, hull);
		return new ArrayList<>(found);
	}

	private static class Hit {
		final RayPointProx prox;
		final IsectInfo info;

		Hit(RayPointProx prox, IsectInfo info) {
			this.prox = prox;
			this.info = info;
		}
	}
}
