package eltabex.gui.comboboxes;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

import eltabex.domain.Composite;
import eltabex.domain.INamed;

import thunderheadeng.gui.Mediator;
import thunderheadeng.gui.guiComboBox;
import thunderheadeng.util.Events;
import thunderheadeng.util.IEventObserver;

/**
 * Choice of one of the model objects of a class found in a model list (and its sub-groups), shown by name. With a
 * "none" label the first item is null, shown as that label. While the combo box is shown, its items follow the
 * additions, removals and changes of such objects.
 */
public class PyroComboBox<T> extends guiComboBox<T> implements IEventObserver {
	private final Composite<?> d_src;
	private final String d_noneLbl;
	private final Class<T> d_type;
	private Predicate<? super T> d_filter;

	public PyroComboBox(Composite<?> src, Class<T> type) {
		this(src, null, type);
	}

	/** @param noneLbl the text of a first, null item; null for no such item. */
	public PyroComboBox(Composite<?> src, String noneLbl, Class<T> type) {
		d_src = src;
		d_noneLbl = noneLbl;
		d_type = type;
		setRenderer(new DefaultListCellRenderer() {
			@Override
			public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean sel,
					boolean focus) {
				String text = value == null ? (d_noneLbl == null ? "" : d_noneLbl)
						: value instanceof INamed ? ((INamed) value).getName() : value.toString();
				return super.getListCellRendererComponent(list, text, index, sel, focus);
			}
		});
		refill();
	}

	/** Offers only the objects the filter accepts. */
	public void setFilter(Predicate<? super T> filter) {
		d_filter = filter;
		refill();
	}

	/** Reloads the items when objects of the class were added, removed or changed. */
	@Override
	public void update(Events evt) {
		if (evt.getEvents(d_type).isModified())
			refill();
	}

	/** Reloads the items, keeping the selected one if it is still offered. */
	protected void refill() {
		List<T> items = new ArrayList<>();
		if (d_noneLbl != null)
			items.add(null);
		for (T t : d_src.flatten(d_type))
			if (d_filter == null || d_filter.test(t))
				items.add(t);
		@SuppressWarnings("unchecked")
		T[] array = (T[]) items.toArray();
		setItems(array);
		repaint();
	}

	@Override
	public void addNotify() {
		super.addNotify();
		Mediator m = d_src.getDomain();
		if (m != null) {
			m.getEvents().addObserver(this);
			refill();
		}
	}

	@Override
	public void removeNotify() {
		Mediator m = d_src.getDomain();
		if (m != null)
			m.getEvents().removeObserver(this);
		super.removeNotify();
	}
}
