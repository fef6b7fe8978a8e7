/*
 * Base for objects that may be attached to a Mediator "domain", forwarding pause/resume of updates
 * and added, removed and changed events to it. Each forwarding method does nothing and returns
 * false while no domain is set, so an object can be used detached. The domain is transient, so it
 * is not serialized, and clone clears it, so copies start detached until setDomain is called.
 */
package eltabex.legacy_2012_1.thunderheadeng.gui;

import java.util.Collection;

public class ADomainObject<T extends Mediator>
	implements IDomainObject<T>, Cloneable {

	/**
	 * Null until setDomain, and null again after deserialization or clone.
	 */
	private transient T d_domain;
	
	public ADomainObject(  ) {
	}
	
	public T getDomain( ) {
		return this.d_domain;
	}
	
	public void setDomain( T domain ) {
		this.d_domain = domain;
	}
	
	public Object clone( ) {
		try {
			ADomainObject o = (ADomainObject) super.clone( );
			// Apart from this field the copy is shallow, so it would otherwise share the
			// original's mediator and fire events into it.
			o.d_domain = null;
			return o;
		} catch( CloneNotSupportedException e ) {
			// The class implements Cloneable, so Object.clone does not throw here.
			assert false;
			return null;
		}
	}	

	public boolean isListening( ) {
		if( this.d_domain != null ) return this.d_domain.isListening( );
		return false;
	}
	
	public void pauseUpdates( ) {
		if( this.d_domain != null ) this.d_domain.pauseUpdates( );
	}

	public void pauseUpdates( boolean isUpdateGUI ) {
		if( this.d_domain != null ) this.d_domain.pauseUpdates( isUpdateGUI );
	}

	public boolean resumeUpdates( ) {
		if( this.d_domain != null ) return this.d_domain.resumeUpdates( );

		return false;
	}

	public boolean willFireOnResume( ) {
		if( this.d_domain != null ) return this.d_domain.willFireOnResume( );

		return false;
	}

	public boolean addedEvt( Object obj ) {
		if( this.d_domain != null )
			return this.d_domain.getEvents( ).added( obj );

		return false;
	}

	public boolean	addedEvt( Object... added ) { 
		if( this.d_domain != null )
			return this.d_domain.getEvents( ).added( added ); 
		
		return false;
	}

	/**
	 * A Collection argument binds to this overload, since it is more specific than Object, and so
	 * it is passed as a collection rather than as one object.
	 */
	public boolean addedEvt( Collection<?> coll ) { 
		if( this.d_domain != null ) {
			return this.d_domain.getEvents( ).added( coll ); 
		
		}
		return false;
	}

	public boolean removedEvt( Object obj ) { 
		if( this.d_domain != null ) return this.d_domain.getEvents( ).removed( obj ); 
		return false;
	}
	
	public boolean removedEvt( Object... removed ) { 
		if( this.d_domain != null ) return this.d_domain.getEvents( ).removed( removed ); 
		return false;
	}
	
	public boolean removedEvt( Collection<?> coll ) {
		if( this.d_domain != null ) return this.d_domain.getEvents( ).removed( coll ); 
		return false;
	}

	public boolean changedEvt( Object... modified ) { 
		// Reports this object as the changed one. The overload below lets a caller name a
		// different object.
		if( this.d_domain != null ) return this.d_domain.getEvents( ).changed( this, modified ); 
		return false;
	}
	
	public boolean changedEvt( IDomainObject<T> obj, Object... modified ) { 
		if( this.d_domain != null ) return this.d_domain.getEvents( ).changed( obj, modified ); 
		return false;
	}
	
	public boolean changedEvt( Collection<?> coll, Object... modified ) { 
		if( this.d_domain != null ) return this.d_domain.getEvents( ).changed( coll, modified ); 
		return false;
	}
}
