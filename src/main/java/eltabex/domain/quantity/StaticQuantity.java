package eltabex.domain.quantity;

import java.io.Serializable;

/**
 * Implementation of an <code>IQuantity</code> that is not associated with any
 * objects in the Domain.
 */
public class StaticQuantity implements IQuantity, Serializable
{
    static final long serialVersionUID = 1L;

    public final Quantity quantity;

    /**
     * This constructor is protected because StaticQuantities are intended to be
     * created by associated Quantities, not directly by external methods.
     */
    protected StaticQuantity(Quantity quantity)
    {
        this.quantity = quantity;
    }

    @Override
    public int hashCode()
    {
        // Derived from the wrapped Quantity, so instances wrapping the same Quantity hash alike,
        // which matches equals.
        return 359660259 + quantity.hashCode();
    }

    @Override
    public boolean equals(Object obj)
    {
        // Checked only when assertions are enabled. Otherwise, comparing with a Quantity simply
        // returns false.
        assert !(obj instanceof Quantity): "StaticQuantity should not be directly compared to Quantity.";

        // Equal only when both wrap the same Quantity instance.
        return obj == this || (obj instanceof StaticQuantity
                ? ((StaticQuantity) obj).quantity == quantity : false);
    }

    @Override
    public Quantity get()
    {
        return quantity;
    }

    @Override
    public String getDescription()
    {
        return quantity.name;
    }

    @Override
    public String toString()
    {
        return getDescription();
    }
}
