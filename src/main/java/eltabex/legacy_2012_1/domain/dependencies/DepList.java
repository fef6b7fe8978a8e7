package eltabex.legacy_2012_1.domain.dependencies;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import eltabex.legacy_2012_1.domain.IPyroObject;

import thunderheadeng.util.Pair;

/**
 * The objects a dependent refers to, with the strength of each link. (Its current form,
 * eltabex.domain.dependencies.DepList, holds current objects and has no REQUIRED link.)
 */
public class DepList {
	private final IDirectDependent d_parent;
	private final List<Pair<DLink, IPyroObject>> d_links = new ArrayList<Pair<DLink, IPyroObject>>();

	public DepList(IDirectDependent parent) {
		d_parent = parent;
	}

	public IDirectDependent getParent() {
		return d_parent;
	}

	/** Adds a link to the object; null objects are ignored. */
	public void add(DLink link, IPyroObject obj) {
		// Null objects are dropped so every stored pair has a target; the varargs and collection
		// forms go through here too.
		if (obj != null)
			d_links.add(new Pair<DLink, IPyroObject>(link, obj));
	}

	public void add(DLink link, IPyroObject... objs) {
		for (IPyroObject o : objs)
			add(link, o);
	}

	public void add(DLink link, Collection<? extends IPyroObject> objs) {
		for (IPyroObject o : objs)
			add(link, o);
	}

	/**
	 * Returns the live list, not a copy, so links added later show through.
	 */
	public List<Pair<DLink, IPyroObject>> getLinks() {
		return d_links;
	}
}
