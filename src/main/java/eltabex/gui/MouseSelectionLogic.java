package eltabex.gui;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import eltabex.PyroMod;
import eltabex.SelectionModel;

/**
 * Turns the objects found under a mouse click or in a dragged box into a change of the model's selection: the
 * objects become the selection; with Shift they are added to it; with Ctrl each is added or, if selected, removed.
 * A click selects only the best hit; a click on nothing clears the selection (unless Shift or Ctrl is held).
 */
public class MouseSelectionLogic {
	private final PyroMod d_mod;

	public MouseSelectionLogic(PyroMod mod) {
		d_mod = mod;
	}

	/** @param objs the objects under the click, best first */
	public void handleSelectionSingle(MouseEvent me, Set<Integer> keys, Collection<Object> objs) {
		apply(me, keys, objs.isEmpty() ? Collections.emptyList() : Collections.singletonList(objs.iterator().next()));
	}

	/** @param objs the objects in the box */
	public void handleSelectionMultiple(MouseEvent me, Set<Integer> keys, Collection<Object> objs) {
		apply(me, keys, objs);
	}

	private void apply(MouseEvent me, Set<Integer> keys, Collection<?> objs) {
		SelectionModel sel = d_mod.getSelectionModel();
		if (me.isControlDown() || keys.contains(KeyEvent.VK_CONTROL)) {
			List<Object> add = new ArrayList<>();
			for (Object o : objs) {
				if (sel.isSelected(o))
					sel.deselect(o);
				else
					add.add(o);
			}
			sel.selectAll(add);
		} else if (me.isShiftDown() || keys.contains(KeyEvent.VK_SHIFT)) {
			sel.selectAll(objs);
		} else {
			sel.setSelection(objs);
		}
	}
}
