package eltabex.gui.comboboxes;

import java.util.function.Predicate;

import eltabex.EltaBex;
import eltabex.domain.quantity.IQuantity;
import eltabex.domain.quantity.Quantity;
import eltabex.domain.quantity.QuantityType;
import eltabex.domain.quantity.QuantityUtil;

import thunderheadeng.gui.guiComboBox;

/**
 * Choice of an output quantity: the quantities the filter accepts, sorted by name, those measured for a model object
 * (a species, a particle, a duct...) once for each such object of the model.
 */
public class QuantityComboBox extends guiComboBox<IQuantity> {
	/** Offers every quantity. */
	public QuantityComboBox() {
		setFilter(q -> true);
	}

	/**
	 * @param outputType
	 *            the output kinds ({@link eltabex.domain.quantity.QuantityOutput}) the quantities must all allow.
	 * @param types
	 *            the kinds of quantity offered; none for all.
	 */
	public QuantityComboBox(int outputType, QuantityType... types) {
		setFilter(new QuantityUtil.TypeFilter(outputType, types));
	}

	/** Offers the quantities the filter accepts, keeping the selected one if it is among them. */
	public void setFilter(Predicate<Quantity> filter) {
		setItems(QuantityUtil.generateAllQuantities(EltaBex.getApp().getMediator(), filter, true)
				.toArray(new IQuantity[0]));
	}
}
