package eltabex.legacy_2012_1.treeview;

import java.util.function.Function;

import eltabex.legacy_2012_1.PyroMod;
import eltabex.legacy_2012_1.domain.Composite;
import eltabex.legacy_2012_1.domain.INamed;
import eltabex.legacy_2012_1.domain.IPyroObject;

/** A category of the 2012 model tree: the model list holding the objects of a kind. */
public class TVEntryPoint {
	private final Class<?> d_type;
	private final String d_categoryName;
	private final Function<PyroMod, Composite<?>> d_root;

	TVEntryPoint(Class<?> type, String categoryName, Function<PyroMod, Composite<?>> root) {
		d_type = type;
		d_categoryName = categoryName;
		d_root = root;
	}

	/** @return true if obj (or, for a group, its members) is of this category. */
	boolean holds(Object obj) {
		return d_type.isInstance(obj) || obj instanceof Composite && d_type.isAssignableFrom(((Composite<?>) obj).getType());
	}

	public String getCategoryName() {
		return d_categoryName;
	}

	public String getName(Object obj) {
		return obj instanceof INamed ? ((INamed) obj).getName() : String.valueOf(obj);
	}

	/** @return the model list of the category. */
	public Composite<?> getCategoryRoot(PyroMod mod, Object obj) {
		return d_root.apply(mod);
	}

	/** @return true if obj may be removed from its parent: it must be a member, and not the list itself. */
	public boolean canDelete(PyroMod mod, IPyroObject parent, Object obj) {
		return parent instanceof Composite && ((Composite<?>) parent).getMembers().contains(obj)
				&& obj != getCategoryRoot(mod, obj);
	}

	/** @return true if the members of the list must have unique names. */
	public boolean keysMembersByName(PyroMod mod, Object root) {
		return INamed.class.isAssignableFrom(d_type);
	}
}
