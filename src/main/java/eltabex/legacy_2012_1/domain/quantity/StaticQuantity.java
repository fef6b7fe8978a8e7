package eltabex.legacy_2012_1.domain.quantity;

import java.io.Serializable;

/**
 * StaticQuantity is an implementation of {@link IQuantity} that represents non-parameterized quantities.<p>
 * 
 * While non-parameterized quantities can be represented directly with Quantity instances, having an
 * encapsulating class allows both static and parameterized quantities to be treated the same.
 * 
 *
 */
public class StaticQuantity implements IQuantity, Serializable {
  static final long serialVersionUID = 1L;

  /**
   * The quantity this instance is generated for.
   */
  public final Quantity quantity;

  /**
   * Not public; instances come from elsewhere in the package, such as Quantity.create() used by
   * QuantityUtil.
   */
  protected StaticQuantity(Quantity quantity) {
    this.quantity = quantity;
  }

  public int hashCode() {
    // The fixed offset is added to the wrapped quantity's hash. This stays consistent with equals,
    // since equal instances wrap the same quantity.
    return 359660259 + quantity.hashCode();
  }

  public boolean equals(Object obj) {
    //need to make sure StaticQuantity is never considered equal to Quantity, as they are different objects
    assert !(obj instanceof Quantity) : "StaticQuantity should not be directly compared to Quantity.";
    // The wrapped quantity is compared by identity. A Quantity argument returns false when
    // assertions are disabled.
    return (obj == this) || (obj instanceof StaticQuantity && ((StaticQuantity) obj).quantity == quantity);
  }

  public Quantity get() {
    return quantity;
  }

//===================================================================================================
//MISC.
//===================================================================================================

  public String getDescription() {
    return quantity.name;
  }
  
  public String toString() {
    return getDescription();
  }
}
