package eltabex.legacy_2006_2.domain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** The geometry tree of a 2006 model, under its root group. */
public class FDSObjectManager implements Serializable {
	static final long serialVersionUID = 1L;

	private final FDSComposite d_root;

	public FDSObjectManager(FDSComposite root) {
		d_root = root;
	}

	public FDSComposite getRoot() {
		return d_root;
	}

	/** @return all the objects under the root, groups included. */
	public FDSObject[] toArray() {
		List<FDSObject> all = new ArrayList<FDSObject>();
		d_root.flatten(all);
		return all.toArray(new FDSObject[all.size()]);
	}

	/** @return the objects with a face of the material. */
	public List<FDSObject> getObjectsUsing(Material m) {
		List<FDSObject> users = new ArrayList<FDSObject>();
		for (FDSObject o : toArray())
			if (o instanceof AbstractFDSObject && ((AbstractFDSObject) o).uses(m))
				users.add(o);
		return users;
	}
}
