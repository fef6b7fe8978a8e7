package eltabex.domain.tasks;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import eltabex.PyroMod;
import eltabex.domain.Composite;
import eltabex.domain.Hierarchy;
import eltabex.domain.INamed;
import eltabex.domain.IPyroObject;

/**
 * A task which adds a composite obj to the domain, automatically
 * renaming it if there's a conflict and propagating the renamed
 * children.
 * 
 */
public class AddAutoRenameTask<V extends IPyroObject> extends AddTask<V> {
	private boolean d_renamed = false;
	
	public AddAutoRenameTask(Composite<V> parent, V... objects) {
		super(parent, objects);
	}

	public AddAutoRenameTask(Composite<V> parent, Collection<? extends V> objects) {
		super(parent, objects);
	}

	@Override
	public void run() {
		// Names are generated only on the first run, so a redo after undo reapplies the names
		// already chosen rather than generating new ones.
		if( !d_renamed ) {
			PyroMod domain = getDomain();
			if( domain != null ) {
				// flatten takes in nested named children as well. Generated names are matched to
				// objects by list index.
				List<INamed> objs = new ArrayList<INamed>(Hierarchy.flatten(getObjects(), INamed.class));
				List<String> names = domain.getNames().generateValidNames(objs, false);
				for( int i = 0; i < objs.size(); ++i )
					objs.get(i).setName(names.get(i));
			}
			d_renamed = true;
		}
		
		super.run();
	}

}
