/*
 * Lists the quantity kinds that QuantityUtil.isOneOf and TypeFilter test against.
 */
package eltabex.domain.quantity;

public enum QuantityType
{
    GAS, SOLID, INTEGRATED, HVAC_DUCT, HVAC_NODE
}
