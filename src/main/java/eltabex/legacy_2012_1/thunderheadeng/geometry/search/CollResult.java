/*
 * Collects objects passed to mark into a caller-supplied or new ArrayList, optionally limited to
 * one class and an object filter. With a null type every marked object is added unchecked, and the
 * filter is never consulted. Otherwise non-instances are ignored and objects the filter flags are
 * dropped. The Containment argument plays no part in the decision.
 */
package eltabex.legacy_2012_1.thunderheadeng.geometry.search;

import java.util.ArrayList;
import java.util.Collection;

import eltabex.legacy_2012_1.thunderheadeng.util.AcceptAllFilter;
import eltabex.legacy_2012_1.thunderheadeng.util.IObjectFilter;

public class CollResult<ResT, CollT extends ResT> implements IResult<ResT> {

	public final Class<CollT>           type;
	public final IObjectFilter<CollT>   filter;

	public final Collection<CollT> coll;
	
	public CollResult( ) { this( new ArrayList<CollT>( ) ); }
	public CollResult( Class<CollT> classType ) { this( new ArrayList<CollT>( ), classType ); }
	public CollResult( Class<CollT> classType, IObjectFilter<CollT> filter ) { this( new ArrayList<CollT>( ), classType, filter ); }
	/**
	 * A null type turns off both the instance check and the filter in mark.
	 */
	public CollResult( Collection<CollT> coll ) { this( coll, null ); }

	public CollResult( Collection<CollT> coll, Class<CollT> classType ) {
		this( coll, classType, AcceptAllFilter.INSTANCE );
	}
	
	/**
	 * When classType is non-null, filter must be non-null too, because mark calls it for every
	 * matching object.
	 */
	public CollResult( Collection<CollT> coll, Class<CollT> classType, IObjectFilter<CollT> filter ) {
		this.coll = coll;
		this.type = classType;
		this.filter = filter;
	}
	
	public void mark( ResT obj, Containment containment ) {
		if( this.type == null ) {
			// Because of erasure this cast checks nothing at runtime, so a wrong type only shows
			// up when the collection is read.
			this.coll.add( (CollT) obj );
			return;
		}
		
		if( this.type.isInstance( obj ) ) {
			CollT t = (CollT) obj;
			// A true result from shouldFilter means the object is left out.
			if( this.filter.shouldFilter( t ) ) return;

			this.coll.add( t );
		}
	}

	
}
