package eltabex.legacy_2012_1.domain.quantity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import eltabex.legacy_2012_1.PyroMod;
import eltabex.legacy_2012_1.domain.IPyroObject;
import eltabex.legacy_2012_1.domain.dependencies.DLink;
import eltabex.legacy_2012_1.domain.dependencies.DepList;
import eltabex.legacy_2012_1.thunderheadeng.util.IObjectFilter;
import eltabex.legacy_2012_1.util.ANameSorter;
import eltabex.legacy_2012_1.util.Filters;
import eltabex.legacy_2012_1.util.ITransformer;
import eltabex.legacy_2012_1.util.TransformedCollection;
import eltabex.legacy_2012_1.util.Util;

/**
 * Provides miscellaneous utility methods for working with quantities.
 *
 */
public class QuantityUtil {

  /**
   * Filter that outputs <code>true</code> for non-parameterized quantities.
   */
  public static final IObjectFilter<Quantity> STATIC_QUANT_FILTER =
      new IObjectFilter<Quantity>() {
      // Filters return true to exclude, as getQuantities shows. This one therefore drops
      // non-parameterized quantities.
      @Override
      public boolean shouldFilter(Quantity o) {
        return o.getNumArgs() == 0;
      }};

  /**
   * Filter that outputs <code>true</code> for parameterized quantities.
   */
  public static final IObjectFilter<Quantity> OBJ_QUANT_FILTER =
      new IObjectFilter<Quantity>() {
      // Returning true drops parameterized quantities, leaving only those with zero arguments.
      @Override
      public boolean shouldFilter(Quantity o) {
        return o.getNumArgs() > 0;
      }};

  /**
   * Determines whether a quantity is of one of several types.
   *
   * @param quant The quantity to test.
   * @param types The types to compare against.
   * @return Whether quant is of any of the given types.
   */
  public static boolean isOneOf(Quantity quant, QuantityType... types) {
    // Types are compared by identity. An empty types list always gives false.
    for (QuantityType type : types)
      if (quant.quantityType == type)
        return true;
    return false;
  }

  /**
   * Determines whether a quantity can be outputted to several file formats.
   *
   * @param quant The quantity to test.
   * @param outputTypes The output types to test.
   * @return If the quantity can output to all of the given types.
   */
  public static boolean canOutputAll(Quantity quant, int outputTypes) {
    // Every requested bit must be set in quant.outputTypes. For example, requesting 0b101 from
    // 0b111 gives true, but from 0b100 gives false. Requesting 0 always gives true.
    return (quant.outputTypes & outputTypes) == outputTypes;
  }

  /**
   * Determines whether a quantity can be outputted to any of several file formats.
   *
   * @param quant The quantity to test.
   * @param outputTypes The output types to test.
   * @return If the quantity can output to any of the given types.
   */
  public static boolean canOutputAny(Quantity quant, int outputTypes) {
    // Any one shared bit is enough. Requesting 0 always gives false.
    return (quant.outputTypes & outputTypes) != 0;
  }

  /**
   * Determines whether a quantity is a special type of quantity, a mass fraction.
   *
   * @param quant The quantity to test.
   * @return If the quantity is of a mass fraction unit type.
   */
  public static boolean isSpecMassFraction(Quantity quant) {
    return quant.unitType == 18;
  }

  /**
   * Gets all non-deprecated quantities that can output to all of the given output types.
   *
   * @param outputTypes The output types the quantities must support.
   * @return The matching quantities.
   */
  public static Collection<Quantity> getQuantities(final int outputTypes) {
    return getQuantities(new IObjectFilter<Quantity>() {
        public boolean shouldFilter(Quantity o) {
          // Negated because a true result excludes the quantity.
          return !canOutputAll(o, outputTypes);
        }
    });
  }

  public static Collection<Quantity> getQuantities(int outputTypes, QuantityType... types) {
    return getQuantities(new TypeFilter(outputTypes, types));
  }

  public static Collection<Quantity> getQuantities(final IObjectFilter<Quantity> filter) {
    // Every filter passed here also has deprecated quantities excluded. The result keeps the order
    // of Quantity.values().
    return Util.filter(Arrays.asList(Quantity.values()), Quantity.class, new IObjectFilter<Quantity>() {
      public boolean shouldFilter(Quantity o) {
        //deprecated quantities should NEVER be returned
        return o.isDeprecated() || filter.shouldFilter(o);
      }
    });
  }

  public static Collection<Quantity> sort(Collection<Quantity> quants) {
    // Sorting works on a copy, so the caller's collection is not reordered.
    ArrayList<Quantity> l = new ArrayList<Quantity>(quants);
    Collections.sort(l, new ANameSorter<Quantity>() {
      protected String getName(Quantity o) {
        return o.name;
      }
    });
    return l;
  }

  public static Collection<IQuantity> sortQuantities(Collection<? extends IQuantity> quants) {
    ArrayList<IQuantity> l = new ArrayList<IQuantity>(quants);
    Collections.sort(l, new ANameSorter<IQuantity>() {
      protected String getName(IQuantity o) {
        return o.getDescription();
      }
    });
    return l;
  }

  /**
   * Groups parameterized quantities by category. Quantities with a null category or no arguments
   * are left out. Each list keeps Quantity.values() order, but the HashMap gives no key order.
   */
  public static Map<String,List<Quantity>> groupObjQuantities() {
    Map<String,List<Quantity>> map = new HashMap<String,List<Quantity>>();
    for (Quantity q : Quantity.values()) {
      if (q.category != null && q.getNumArgs() > 0) {
        List<Quantity> list = map.get(q.category);
        if (list == null) {
          list = new ArrayList<Quantity>();
          map.put(q.category, list);
        }
        list.add(q);
      }
    }
    return map;
  }

  /**
   * Gets the quantity associated with each Quantity that match a given filter.
   *
   * @param filter A filter for the quantities to return.
   * @return A collection of quantities matching the given filter.
   */
  public static Collection<StaticQuantity> generateStaticQuantities(IObjectFilter<Quantity> filter, boolean sort) {
    // OBJ_QUANT_FILTER excludes parameterized quantities, so only quantities with zero arguments
    // reach create().
    Collection<Quantity> objQuantities = getQuantities(Filters.merge(OBJ_QUANT_FILTER, filter));
    Collection<StaticQuantity> result = new TransformedCollection<Quantity, StaticQuantity>(objQuantities,
        new ITransformer<Quantity,StaticQuantity>() {
      public StaticQuantity transform(Quantity o) {
        return o.create();
      }
    });

    if (sort)
      result = Util.sort(result, new ANameSorter<StaticQuantity>() {
        protected String getName(StaticQuantity o) {
          return o.getDescription();
        }
      });

    return result;
  }

  /**
   * Gets all objects in a Pyro-model that match the types and filter required by a quantity.
   *
   * @param domain The Pyro-model to query.
   * @param quant The quantity to query.
   * @param typeIndex Index of the quantity type to match.
   * @return A collection of objects that match the required types and filter of the quantity.
   */
  public static Collection<? extends IPyroObject> getValidArguments(PyroMod domain, Quantity quant,
      int typeIndex) {

    // typeIndex indexes both requiredTypes and typeFilters. It must lie within the quantity's
    // argument slots.
    return Util.getAllObjects(domain, quant.requiredTypes[typeIndex], quant.typeFilters[typeIndex],
        true);
  }

  /**
   * Takes a snapshot of (copies) all dependencies according to which quantities will be depended upon,
   * and adds them to a dependency list.
   *
   * @param deps The dependency list to modify.
   * @param depLink Link to use for the newly added dependencies.
   * @param quantities The quantities to evaluate and copy dependencies of.
   */
  public static void takeDepSnapshot(DepList deps, DLink depLink, IQuantity... quantities) {
    for (IQuantity quant : quantities)
      takeDepSnapshot(deps, depLink, quant);
  }

  /**
   * Takes a snapshot of (copies) all dependencies according to which quantities will be depended upon,
   * and adds them to a dependency list.
   *
   * @param deps The dependency list to modify.
   * @param depLink Link to use for the newly added dependencies.
   * @param quantities The quantities to evaluate and copy dependencies of.
   */
  public static void takeDepSnapshot(DepList deps, DLink depLink, Collection<IQuantity> quantities) {
    for (IQuantity quant : quantities)
      takeDepSnapshot(deps, depLink, quant);
  }

  /**
   * Takes a snapshot of (copies) all dependencies according to which quantities will be depended upon,
   * and adds them to a dependency list.
   *
   * @param deps The dependency list to modify.
   * @param depLink Link to use for the newly added dependencies.
   * @param quantity The quantity to evaluate and copy dependencies of.
   */
  public static void takeDepSnapshot(DepList deps, DLink depLink, IQuantity quantity) {
    // Only ObjectQuantity contributes dependencies. An object held at several indices is passed to
    // deps.add once per index.
    if (quantity instanceof ObjectQuantity)
      for (IPyroObject o : ((ObjectQuantity) quantity).objects)
        deps.add(depLink, o);
  }

  //returns whether a quantities list depends on a particular object
  public static boolean isQuantityRef(IPyroObject needle, IQuantity... quantities) {
    for (IQuantity quant : quantities)
      if (isQuantityRef(needle, quant))
        return true;
    return false;
  }

  //returns whether a quantities list depends on a particular object
  public static boolean isQuantityRef(IPyroObject needle, Collection<? extends IQuantity> quantities) {
    for (IQuantity quant : quantities)
      if (isQuantityRef(needle, quant))
        return true;
    return false;
  }

  //returns whether a quantities dependencies includes a particular object
  public static boolean isQuantityRef(IPyroObject needle, IQuantity quantity) {
    // Identity comparison: an equal but distinct object does not count as a reference.
    if (quantity instanceof ObjectQuantity)
      for (IPyroObject o : ((ObjectQuantity) quantity).objects)
        if (o == needle)
          return true;
    return false;
  }

//=====================================
//Filter Classes
//=====================================

  /**
   * Filter to exclude quantities not of one of several types or outputable to a particular format.
   *
   */
  public static class TypeFilter implements IObjectFilter<Quantity> {
    private final int outputTypes;
    private final QuantityType[] quantityTypes;

    /**
     * Constructor for TypeFilter.
     *
     * @param outputTypes Output types to allow.
     * @param quantityTypes Quantity types to allow.
     */
    public TypeFilter(int outputTypes, QuantityType... quantityTypes) {
      this.outputTypes = outputTypes;
      this.quantityTypes = quantityTypes;
    }

    public boolean shouldFilter(Quantity o) {
      // An empty quantityTypes means no type restriction, though the output check still applies.
      // For example, no types and outputTypes 0 exclude nothing here.
      return !(quantityTypes.length == 0 || isOneOf(o, quantityTypes)) || !canOutputAll(o, outputTypes);
    }
  }
}
