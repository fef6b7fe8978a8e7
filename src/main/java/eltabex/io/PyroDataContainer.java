package eltabex.io;

import java.io.Serializable;
import java.util.Collection;

import eltabex.domain.IPyroObject;

/**
 * A container for objects along with the records that were left unprocessed.
 */
public class PyroDataContainer implements Serializable {
	static final long serialVersionUID = 1L;

	private final Collection<IPyroObject> d_objects;
	private final String d_unprocessed;
	
	public PyroDataContainer(Collection<? extends IPyroObject> objects) {
		this(objects, "");
	}
	@SuppressWarnings("unchecked")
	public PyroDataContainer(Collection<? extends IPyroObject> objects, String unprocessed) {
		d_objects = (Collection<IPyroObject>) objects;
		d_unprocessed = unprocessed;
	}
	
	/**
	 * Returns the contained objects
	 */
	public Collection<IPyroObject> getObjects() {
		return d_objects;
	}
	/**
	 * Returns the records that were not processed.
	 */
	public String getUnprocessedRecords() {
		return d_unprocessed;	
	}
}
