package eltabex.legacy_2012_1.domain.quantity;

/** A quantity to measure, possibly for given model objects. */
public interface IQuantity {
	Quantity get();

	String getDescription();
}
