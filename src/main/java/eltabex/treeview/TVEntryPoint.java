package eltabex.treeview;

import java.awt.Color;
import java.util.Collections;
import java.util.Set;
import java.util.function.Function;

import javax.swing.Icon;

import eltabex.PyroMod;
import eltabex.domain.Composite;
import eltabex.domain.INamed;
import eltabex.domain.IPyroObject;
import eltabex.domain.boundcond.surf.Surface;
import eltabex.domain.output.PlanarSlice;

import thunderheadeng.gui.ColorIcon;
import thunderheadeng.util.IdentityHashSet;

/**
 * One of the model's lists as the model tree shows it: its category name, how its members are named, deleted and
 * matched when pasted.
 */
public class TVEntryPoint {
	private static final Set<Class<?>> s_referencedUpdateTypes = Collections.synchronizedSet(new IdentityHashSet<>());

	private final String d_categoryName;
	private final Class<?> d_memberType;
	private final Function<PyroMod, Composite<?>> d_root;
	private final boolean d_keyedByName;
	private final boolean d_preserveIndex;

	/**
	 * @param memberType
	 *            the type of the objects the list holds.
	 * @param root
	 *            gets the list from a model.
	 * @param keyedByName
	 *            true if the members' names are unique (FDS IDs that other records refer to).
	 * @param preserveIndex
	 *            true if the order of the members matters, so that undoing a delete puts them back in place.
	 */
	public TVEntryPoint(String categoryName, Class<?> memberType, Function<PyroMod, Composite<?>> root,
			boolean keyedByName, boolean preserveIndex) {
		d_categoryName = categoryName;
		d_memberType = memberType;
		d_root = root;
		d_keyedByName = keyedByName;
		d_preserveIndex = preserveIndex;
	}

	/**
	 * Registers types whose changes make the objects referring to them change too (e.g. a vent an HVAC node is
	 * placed on).
	 */
	public static void registerReferencedUpdateTypes(Class<?>... types) {
		Collections.addAll(s_referencedUpdateTypes, types);
	}

	public String getCategoryName() {
		return d_categoryName;
	}

	public Class<?> getMemberType() {
		return d_memberType;
	}

	/** @return the list of this category in the given model. */
	public Composite<?> getCategoryRoot(PyroMod mod, Object obj) {
		return d_root.apply(mod);
	}

	public boolean keysMembersByName(PyroMod mod, Object root) {
		return d_keyedByName;
	}

	public boolean preserveIndexOnDelete(PyroMod mod, Object parent, Object obj) {
		return d_preserveIndex;
	}

	/** @return true if obj is one of this category's objects in the model, as the tree shows them. */
	public boolean showInTree(PyroMod mod, Object obj) {
		Composite<?> root = d_root.apply(mod);
		return obj == root || (obj instanceof IPyroObject && root.containsDeep((IPyroObject) obj));
	}

	/**
	 * @return the object of the category that a pasted object would clash with: the member with the same name if
	 *         members are keyed by name, else an equal member; null if none.
	 */
	public Object getConflict(PyroMod mod, Object category, Object obj) {
		Composite<?> root = (Composite<?>) category;
		if (d_keyedByName && obj instanceof INamed)
			return root.get(((INamed) obj).getName());
		for (Object o : root.flatten(Object.class))
			if (o.equals(obj))
				return o;
		return null;
	}

	/**
	 * @return the icons of obj (enabled, disabled): colour swatches for a surface; none (nulls) for other objects.
	 */
	public Icon[] getIcons(PyroMod mod, Object obj) {
		Color c = obj instanceof Surface ? ((Surface) obj).getColor() : null;
		if (c == null)
			return new Icon[2];
		return new Icon[] { new ColorIcon(c, 16, 16, 2), new ColorIcon(Color.LIGHT_GRAY, 16, 16, 2) };
	}

	/** @return the text the tree shows for obj: its name, or a planar slice's plane and quantity. */
	public String getName(Object obj) {
		if (obj instanceof INamed)
			return ((INamed) obj).getName();
		if (obj instanceof PlanarSlice) {
			PlanarSlice s = (PlanarSlice) obj;
			return "XYZ".charAt(s.getPlane()) + " = " + s.getLocation() + ": " + s.getQuantity();
		}
		return String.valueOf(obj);
	}
}
