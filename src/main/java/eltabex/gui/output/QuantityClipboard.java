package eltabex.gui.output;

import eltabex.EltaBex;
import eltabex.domain.quantity.IQuantity;
import eltabex.domain.quantity.QuantityUtil;

import thunderheadeng.gui.table.guiTable;

/** Copies the quantities of a table column as their descriptions, and pastes a description as the quantity. */
public class QuantityClipboard implements guiTable.IClipboard {
	private final QuantityUtil.TypeFilter d_filter;

	/** @param filter the quantities the column takes. */
	public QuantityClipboard(QuantityUtil.TypeFilter filter) {
		d_filter = filter;
	}

	@Override
	public String copy(Object value) {
		return value instanceof IQuantity ? ((IQuantity) value).getDescription() : "";
	}

	/** @return the quantity of the current model the filter accepts whose description is text, or null. */
	@Override
	public Object paste(String text) {
		for (IQuantity q : QuantityUtil.generateAllQuantities(EltaBex.getApp().getMediator(), d_filter, false))
			if (q.getDescription().equalsIgnoreCase(text.trim()))
				return q;
		return null;
	}
}
