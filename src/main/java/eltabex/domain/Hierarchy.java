package eltabex.domain;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Queries over the parent/member structure of model objects.
 */
public class Hierarchy {
	/**
	 * @return the objects of the given class among objs and below the groups among them, depth first.
	 */
	@SuppressWarnings("unchecked")
	public static <U> List<U> flatten(Collection<? extends IPyroObject> objs, Class<U> cls) {
		List<U> result = new ArrayList<>();
		for (IPyroObject o : objs) {
			if (cls.isInstance(o))
				result.add((U) o);
			if (o instanceof Composite)
				result.addAll(((Composite<?>) o).flatten(cls));
		}
		return result;
	}

	/**
	 * @return the nearest group that holds all of objs, directly or through sub-groups, or null if they belong to
	 *         no common group.
	 */
	public static IPyroObject getCommonParent(Collection<? extends IPyroObject> objs) {
		IPyroObject common = null;
		boolean first = true;
		for (IPyroObject o : objs) {
			if (first) {
				common = o.getParent();
				first = false;
				continue;
			}
			while (common != null && !isAncestor(common, o))
				common = common.getParent();
		}
		return common;
	}

	private static boolean isAncestor(IPyroObject ancestor, IPyroObject obj) {
		for (IPyroObject p = obj.getParent(); p != null; p = p.getParent())
			if (p == ancestor)
				return true;
		return false;
	}
}
