// Stand-in for the vendor library class thunderheadeng.scene3d.tools.MouseHistory (not available): written from its callers.
package thunderheadeng.scene3d.tools;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Deque;
import java.util.List;

import javax.vecmath.Point3d;

import thunderheadeng.scene3d.picking.IsectInfo;

/**
 * The points a drawing tool collected: committed points (clicked, or where a drag ended) followed by at most one
 * uncommitted point that follows the mouse. Each point added is reported to the listeners.
 */
public class MouseHistory {
	/** Told of each point added. */
	public interface IListener {
		void pointAdded(MouseHistory src, Point pt);
	}

	/** A point found under the mouse: its location and the pick hits it was snapped to (best first). */
	public static class Snap {
		public final Point3d p;
		public final List<IsectInfo> snaps;

		public Snap(Point3d p, Collection<IsectInfo> snaps) {
			this.p = new Point3d(p);
			this.snaps = Collections.unmodifiableList(new ArrayList<>(snaps));
		}
	}

	/** A point of the history; points are equal when they are at the same location. */
	public static class Point {
		public final boolean committed, dragged;
		public final Point3d p;
		public final Snap snap;

		public Point(Snap snap, boolean committed, boolean dragged) {
			this.snap = snap;
			this.p = snap.p;
			this.committed = committed;
			this.dragged = dragged;
		}

		@Override
		public boolean equals(Object o) {
			return o instanceof Point && ((Point) o).p.equals(p);
		}

		@Override
		public int hashCode() {
			return p.hashCode();
		}
	}

	private final Deque<Point> d_points = new ArrayDeque<>();
	private final List<IListener> d_listeners = new ArrayList<>();
	private boolean d_duplicatesAllowed;

	public void addListener(IListener l) {
		d_listeners.add(l);
	}

	/** @param allowed whether a committed point may repeat the last committed point */
	public void setDuplicatesAllowed(boolean allowed) {
		d_duplicatesAllowed = allowed;
	}

	public void addPoint(Snap snap, boolean committed) {
		addPoint(snap, committed, false);
	}

	/**
	 * Adds a point in place of the uncommitted one. A committed point at the location of the last committed point is
	 * dropped unless duplicates are allowed.
	 */
	public void addPoint(Snap snap, boolean committed, boolean dragged) {
		finalizePoints();
		Point pt = new Point(snap, committed, dragged);
		if (committed && !d_duplicatesAllowed && pt.equals(d_points.peekLast()))
			return;
		d_points.addLast(pt);
		for (IListener l : new ArrayList<>(d_listeners))
			l.pointAdded(this, pt);
	}

	/** Drops the uncommitted point. */
	public void finalizePoints() {
		if (!d_points.isEmpty() && !d_points.peekLast().committed)
			d_points.removeLast();
	}

	public void clear() {
		d_points.clear();
	}

	/** @return all points, oldest first (the uncommitted one last) */
	public Deque<Point> getHistory() {
		return d_points;
	}

	/** @return the locations of all points */
	public List<Point3d> getAllPoints() {
		List<Point3d> l = new ArrayList<>(d_points.size());
		for (Point p : d_points)
			l.add(new Point3d(p.p));
		return l;
	}

	public List<Point3d> getCommittedPoints() {
		List<Point3d> l = new ArrayList<>(d_points.size());
		for (Point p : d_points)
			if (p.committed)
				l.add(new Point3d(p.p));
		return l;
	}

	/** @return the location of the last committed point, or null */
	public Point3d getLastCommitted() {
		List<Point3d> l = getCommittedPoints();
		return l.isEmpty() ? null : l.get(l.size() - 1);
	}

	public int size() {
		return d_points.size();
	}

	public int committedSize() {
		return getCommittedPoints().size();
	}
}
