package eltabex;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import eltabex.domain.Hierarchy;
import eltabex.domain.IPyroObject;

import thunderheadeng.util.IdentityHashSet;
import thunderheadeng.util.LinkedIdentityHashSet;
import thunderheadeng.util.theUtil;

/**
 * The objects selected in a model. Each object whose selection changes, and the model, get a
 * {@link PyroMod#EVT_SEL} change event.
 */
public class SelectionModel {
	private final PyroMod d_mod;
	private LinkedIdentityHashSet<Object> d_sel = new LinkedIdentityHashSet<>();

	SelectionModel(PyroMod mod) {
		d_mod = mod;
	}

	/** @return the selected objects in the order they were selected. */
	public List<Object> getSelection() {
		return Collections.unmodifiableList(new ArrayList<>(d_sel));
	}

	public boolean isSelected(Object obj) {
		return d_sel.contains(obj);
	}

	/** @return the selected objects of the given class. */
	public <T> Set<T> getSelected(Class<T> cls) {
		return new LinkedIdentityHashSet<>(theUtil.filter(d_sel, cls));
	}

	/** @return the selected objects of the given class, and those of the class below the selected groups. */
	public <T> List<T> flatten(Class<T> cls) {
		Set<T> result = new LinkedIdentityHashSet<>(theUtil.filter(d_sel, cls));
		result.addAll(Hierarchy.flatten(theUtil.filter(d_sel, IPyroObject.class), cls));
		return new ArrayList<>(result);
	}

	public void setSelection(Collection<?> objs) {
		change(objs == null ? Collections.emptyList() : objs);
	}

	public void clearSelection() {
		change(Collections.emptyList());
	}

	/** Adds the objects to the selection. */
	public void selectAll(Collection<?> objs) {
		List<Object> sel = new ArrayList<>(d_sel);
		sel.addAll(objs);
		change(sel);
	}

	public void deselect(Object... objs) {
		Set<Object> removed = new IdentityHashSet<>(Arrays.asList(objs));
		List<Object> sel = new ArrayList<>(d_sel);
		sel.removeIf(removed::contains);
		change(sel);
	}

	private void change(Collection<?> newSel) {
		LinkedIdentityHashSet<Object> sel = new LinkedIdentityHashSet<>(newSel);
		sel.remove(null);
		List<Object> changed = new ArrayList<>();
		for (Object o : d_sel)
			if (!sel.contains(o))
				changed.add(o);
		for (Object o : sel)
			if (!d_sel.contains(o))
				changed.add(o);
		if (changed.isEmpty())
			return;
		d_sel = sel;
		d_mod.pauseUpdates();
		d_mod.getEvents().changed(changed, PyroMod.EVT_SEL);
		d_mod.getEvents().changed(d_mod, PyroMod.EVT_SEL);
		d_mod.resumeUpdates();
	}
}
