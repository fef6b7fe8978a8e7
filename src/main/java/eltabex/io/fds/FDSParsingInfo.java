package eltabex.io.fds;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import eltabex.PyroMod;
import eltabex.domain.Composite;
import eltabex.domain.INamed;
import eltabex.domain.IPyroObject;

/**
 * What the parsers of one FDS import share: the model the records are read into, the model whose objects
 * records may refer to without defining them, and the warning report.
 */
public class FDSParsingInfo {
	private final String d_file;
	private final PyroMod d_container;
	private final PyroMod d_additional;
	private final FDSWarningReport d_warnings = new FDSWarningReport();
	private final List<IPyroObject> d_added = new ArrayList<IPyroObject>();
	private boolean d_evac;

	/**
	 * @param file the name of the file read, or null.
	 * @param container the model the records are read into.
	 * @param additional the model whose objects a record may refer to when the text does not define them, or null.
	 */
	public FDSParsingInfo(String file, PyroMod container, PyroMod additional) {
		d_file = file;
		d_container = container;
		d_additional = additional;
	}

	/** @return the name of the file read, or null. */
	public String getFile() {
		return d_file;
	}

	public PyroMod getContainer() {
		return d_container;
	}

	public FDSWarningReport getWarningReport() {
		return d_warnings;
	}

	/** Notes that an object was added to the model. */
	public void objectAdded(IPyroObject obj) {
		d_added.add(obj);
	}

	/** @return the objects added to the model, in the order they were added. */
	public List<IPyroObject> getAddedObjects() {
		return Collections.unmodifiableList(d_added);
	}

	/** Notes that evacuation data was read. */
	public void flagEvac() {
		d_evac = true;
	}

	public boolean hasEvac() {
		return d_evac;
	}

	/**
	 * @return the object of the class with the name, found in the container or else in the additional objects'
	 * model; null if there is none.
	 */
	public <T extends INamed> T findObject(Class<T> cls, String name) {
		if (name == null)
			return null;
		T found = find(d_container, cls, name);
		return found != null || d_additional == null ? found : find(d_additional, cls, name);
	}

	private static <T extends INamed> T find(PyroMod mod, Class<T> cls, String name) {
		for (Composite<?> list : mod.getMembers())
			for (T o : list.flatten(cls))
				if (name.equals(o.getName()))
					return o;
		return null;
	}
}
