/*
 * Collects the objects one dependent refers to, each paired with its DLink strength, in the order
 * they are added. Null objects are dropped, so callers may pass optional references directly.
 * reset clears the list for reuse with another dependent.
 */
package eltabex.domain.dependencies;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import eltabex.domain.IPyroObject;

import thunderheadeng.util.Pair;

public class DepList {

	private IDirectDependent d_parent;
	private final List<Pair<DLink, IPyroObject>> d_links;

	public DepList( IDirectDependent parent ) {
		d_parent = parent;
		d_links = new ArrayList<Pair<DLink, IPyroObject>>( 5 );
	}

	/**
	 * Adds a link to the given object. {@code null} objects are ignored.
	 */
	public void add( DLink link, IPyroObject obj ) {
		if( obj == null ) return;
		// Duplicates are kept, so one object may be listed twice with different strengths.
		d_links.add( new Pair<DLink, IPyroObject>( link, obj ) );
	}

	public void add( DLink link, IPyroObject... objs ) {
		for( IPyroObject obj : objs )
			add( link, obj );
	}

	public void add( DLink link, Collection<? extends IPyroObject> deps ) {
		for( IPyroObject dep : deps )
			add( link, dep );
	}

	public List<Pair<DLink, IPyroObject>> getLinks() {
		// Returns the internal list itself, so a later add or reset changes what the caller holds.
		return d_links;
	}

	public void reset( IDirectDependent parent ) {
		d_parent = parent;
		d_links.clear();
	}
}
