package eltabex.legacy_2012_1.domain.quantity;

/** The kinds of output quantity. */
public enum QuantityType {
	GAS, SOLID, INTEGRATED, HVAC_DUCT, HVAC_NODE
}
