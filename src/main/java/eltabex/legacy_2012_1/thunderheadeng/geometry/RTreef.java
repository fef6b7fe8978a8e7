/*
 * Indexes objects by float boxes in a tree of Nodes, each with parallel lists of boxes and
 * entries; a leaf's entries are objects, and an inner node's entries are child Nodes. insert
 * descends by least growth, widens boxes up to the root and splits overfull nodes upwards. remove
 * finds the leaf through d_leafOf, cuts out underfull nodes and reinserts their contents. Objects
 * are keyed by identity, so equal but distinct objects are separate entries.
 */
package eltabex.legacy_2012_1.thunderheadeng.geometry;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import eltabex.legacy_2012_1.thunderheadeng.geometry.search.Containment;
import eltabex.legacy_2012_1.thunderheadeng.geometry.search.IResult;
import eltabex.legacy_2012_1.thunderheadeng.geometry.search.ITest;

/**
 * An R-tree of objects by their single-precision bounds (Guttman's insertion with quadratic split). A node whose
 * box lies inside the searched volume reports all its objects as inside without testing them.
 */
public class RTreef<T> {
	private final int d_min, d_max;
	private Node d_root = new Node(true);
	/**
	 * Lets remove reach an object's leaf without searching; Node.add records this for every leaf
	 * entry.
	 */
	private final Map<T, Node> d_leafOf = new IdentityHashMap<T, Node>();

	private final class Node {
		final boolean leaf;
		Node parent;
		final AABoxf box = new AABoxf();
		final List<AABoxf> boxes = new ArrayList<AABoxf>();
		final List<Object> entries = new ArrayList<Object>();

		Node(boolean leaf) {
			this.leaf = leaf;
		}

		void add(AABoxf b, Object e) {
			boxes.add(b);
			entries.add(e);
			if (!leaf)
				((Node) e).parent = this;
			else
				d_leafOf.put(cast(e), this);
		}

		void recompute() {
			box.reset();
			for (AABoxf b : boxes)
				box.add(b);
		}
	}

	@SuppressWarnings("unchecked")
	private T cast(Object o) {
		return (T) o;
	}

	/**
	 * @param minEntries
	 *            the fewest entries a node keeps before it is dissolved.
	 * @param maxEntries
	 *            the most entries a node holds before it is split.
	 */
	public RTreef(int minEntries, int maxEntries) {
		d_min = Math.max(1, minEntries);
		// The maximum is kept at least twice the minimum, so arguments (0, 3) become min 1 and max
		// 3.
		d_max = Math.max(2 * d_min, maxEntries);
	}

	public void insert(AABoxf box, T obj) {
		// Removing first means inserting an object that is already stored moves it instead of
		// duplicating it.
		remove(obj);
		insertLeafEntry(new AABoxf(box), obj);
	}

	private void insertLeafEntry(AABoxf box, Object entry) {
		Node n = d_root;
		while (!n.leaf)
			n = (Node) n.entries.get(chooseChild(n, box));
		n.add(box, entry);
		// Every ancestor's box grows before any split, so each node box still encloses its
		// contents.
		for (Node p = n; p != null; p = p.parent)
			p.box.add(box);
		if (n.boxes.size() > d_max)
			split(n);
	}

	private static float enlargement(AABoxf b, AABoxf add) {
		AABoxf u = new AABoxf(b);
		u.add(add);
		return u.volume(AABoxf.VOL_EPS) - b.volume(AABoxf.VOL_EPS);
	}

	private int chooseChild(Node n, AABoxf box) {
		int best = 0;
		float bestGrow = Float.MAX_VALUE;
		for (int i = 0; i < n.boxes.size(); i++) {
			float g = enlargement(n.boxes.get(i), box);
			// Only a strictly smaller growth replaces the best, so a tie keeps the earlier child.
			if (g < bestGrow) {
				bestGrow = g;
				best = i;
			}
		}
		return best;
	}

	private void split(Node n) {
		List<AABoxf> boxes = new ArrayList<AABoxf>(n.boxes);
		List<Object> entries = new ArrayList<Object>(n.entries);
		// seeds: the pair that would waste the most volume together
		int s1 = 0, s2 = 1;
		float worst = -Float.MAX_VALUE;
		for (int i = 0; i < boxes.size(); i++)
			for (int j = i + 1; j < boxes.size(); j++) {
				AABoxf u = new AABoxf(boxes.get(i));
				u.add(boxes.get(j));
				float waste = u.volume(AABoxf.VOL_EPS) - boxes.get(i).volume(AABoxf.VOL_EPS)
						- boxes.get(j).volume(AABoxf.VOL_EPS);
				if (waste > worst) {
					worst = waste;
					s1 = i;
					s2 = j;
				}
			}
		Node a = new Node(n.leaf), b = new Node(n.leaf);
		a.add(boxes.get(s1), entries.get(s1));
		b.add(boxes.get(s2), entries.get(s2));
		a.recompute();
		b.recompute();
		for (int i = 0; i < boxes.size(); i++) {
			if (i == s1 || i == s2)
				continue;
			int left = boxes.size() - i;
			// left counts positions from i to the end, seeds included. A group that needs all of
			// them to reach d_min takes the entry; otherwise it goes to the group it enlarges
			// less, a on a tie.
			Node to = a.boxes.size() + left <= d_min ? a : b.boxes.size() + left <= d_min ? b
					: enlargement(a.box, boxes.get(i)) <= enlargement(b.box, boxes.get(i)) ? a : b;
			to.add(boxes.get(i), entries.get(i));
			to.box.add(boxes.get(i));
		}
		Node parent = n.parent;
		if (parent == null) {
			// Splitting the root adds a level: a new inner root holds the two halves.
			d_root = new Node(false);
			d_root.add(a.box, a);
			d_root.add(b.box, b);
			d_root.recompute();
			return;
		}
		// The halves replace the split node's entry, which may overfill the parent and split it in
		// turn.
		int i = parent.entries.indexOf(n);
		parent.boxes.remove(i);
		parent.entries.remove(i);
		parent.add(a.box, a);
		parent.add(b.box, b);
		if (parent.boxes.size() > d_max)
			split(parent);
	}

	/** Removes the object; dissolves nodes left with too few entries and inserts their entries again. */
	public boolean remove(T obj) {
		Node leaf = d_leafOf.remove(obj);
		if (leaf == null)
			return false;
		int i = leaf.entries.indexOf(obj);
		leaf.boxes.remove(i);
		leaf.entries.remove(i);
		List<Node> orphans = new ArrayList<Node>();
		for (Node n = leaf; n != null; n = n.parent) {
			// From the leaf up, an underfull non-root node is detached and kept for reinsertion,
			// and every other node recomputes its box from its remaining entries.
			if (n != d_root && n.boxes.size() < d_min) {
				int j = n.parent.entries.indexOf(n);
				n.parent.boxes.remove(j);
				n.parent.entries.remove(j);
				orphans.add(n);
			} else
				n.recompute();
		}
		if (!d_root.leaf && d_root.entries.isEmpty())
			d_root = new Node(true);
		// A non-leaf root with a single child is replaced by that child, which removes a level.
		if (!d_root.leaf && d_root.entries.size() == 1) {
			d_root = (Node) d_root.entries.get(0);
			d_root.parent = null;
		}
		for (Node o : orphans)
			reinsertAll(o);
		return true;
	}

	private void reinsertAll(Node n) {
		for (int i = 0; i < n.entries.size(); i++) {
			if (n.leaf) {
				// The old leaf mapping is dropped first because insertLeafEntry records the new
				// leaf; inner nodes are unwrapped down to their leaf objects.
				d_leafOf.remove(n.entries.get(i));
				insertLeafEntry(n.boxes.get(i), n.entries.get(i));
			} else
				reinsertAll((Node) n.entries.get(i));
		}
	}

	/** Reports the objects whose bounds are not outside the test. */
	public void find(ITest<AABoxf> test, IResult<? super T> result) {
		find(d_root, test, result, false);
	}

	private void find(Node n, ITest<AABoxf> test, IResult<? super T> result, boolean inside) {
		for (int i = 0; i < n.entries.size(); i++) {
			// Everything below an INSIDE node is inside too, so tests are skipped and each object
			// is marked INSIDE.
			Containment c = inside ? Containment.INSIDE : test.test(n.boxes.get(i));
			if (c == Containment.OUTSIDE)
				continue;
			if (n.leaf)
				result.mark(cast(n.entries.get(i)), c);
			else
				find((Node) n.entries.get(i), test, result, c == Containment.INSIDE);
		}
	}
}
