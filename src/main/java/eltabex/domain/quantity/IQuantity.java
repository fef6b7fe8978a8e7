package eltabex.domain.quantity;

import java.io.Serializable;

/**
 * A measured quantity: an FDS output quantity, with the model objects it is measured for if it takes any.
 */
public interface IQuantity extends Serializable {
	/**
	 * Returns the FDS output quantity that this measures.
	 */
	Quantity get();

	/** @return the text that names the quantity to the user. */
	String getDescription();
}
