/*
 * Deserializes a manager whose root group may come from an older file format and upgrades it on
 * read, so that convert can hand back the root as a composite of objects.
 */
package eltabex.legacy_2012_1.legacy.v42.domain.geom;

import java.io.IOException;
import java.io.ObjectInputStream;

import eltabex.legacy_2012_1.domain.Composite;
import eltabex.legacy_2012_1.domain.geom.FDSObject;
import eltabex.legacy_2012_1.io.EltaBexObjectInputStream;
import eltabex.legacy_2012_1.legacy.v31.domain.geom.FDSComposite;
import eltabex.legacy_2012_1.legacy.v42.domain.managers.IPyroManager;

public class FDSObjectManager<T extends FDSObject>
	implements IPyroManager<FDSObject>
{
	/** Serial Version ID. */
	static final long serialVersionUID = 1;
	
	private boolean d_deep;

	/** The root group. */
	private Object d_root;
	
	private Class<T> d_type;
	
	private void readObject(ObjectInputStream in)
		throws IOException, ClassNotFoundException
	{
		// Default reading must run first so that d_root is populated before the version check
		// inspects it.
		in.defaultReadObject();
		
		// The version comes from the stream itself. Below 31 the root is replaced by the converted
		// composite; otherwise it is kept as read.
		if (EltaBexObjectInputStream.getVersion(in) < 31) {
			// -- Files older than version 31 store a legacy v31 composite,
			// -- which needs to be converted.
			assert d_root instanceof FDSComposite;
			
			FDSComposite c = (FDSComposite)d_root;
			d_root = c.convert();
		}
	}
	
	public Composite<FDSObject> convert() {
		assert d_root != null;
		// Unchecked cast that relies on readObject having left a composite in d_root.
		return (Composite<FDSObject>)d_root;
	}
	
}
