/*
 * Helpers for picking, building, sorting and inspecting quantities. Quantity enum values are
 * filtered by argument count, output flags, quantity type and deprecation. Object quantities are
 * built for every combination of valid domain objects across their argument positions, and static
 * ones through create(). Other helpers copy the objects an ObjectQuantity references into a
 * DepList, or test by identity whether a quantity references an object. Only ObjectQuantity
 * instances are treated as holding object references.
 */
package eltabex.domain.quantity;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Deque;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;

import eltabex.PyroMod;
import eltabex.domain.IPyroObject;
import eltabex.domain.dependencies.DLink;
import eltabex.domain.dependencies.DepList;
import eltabex.unitsystem.UnitSystem;
import eltabex.util.ANameSorter;
import eltabex.util.Util;

import thunderheadeng.util.theUtil;

public class QuantityUtil
{
    /**
     * Accepts quantities whose argument count is not zero; generateAllObjectQuanties joins it with
     * the caller's filter to pick quantities that take object arguments.
     */
    public static final Predicate<Quantity> STATIC_QUANT_FILTER = new Predicate<Quantity>()
    {
        @Override
        public boolean test(Quantity input)
        {
            return input.getNumArgs() != 0;
        }
    };

    /**
     * Accepts argument counts of zero or less, which generateStaticQuantities uses; a negative
     * count would pass this filter and the one above.
     */
    public static final Predicate<Quantity> OBJ_QUANT_FILTER = new Predicate<Quantity>()
    {
        @Override
        public boolean test(Quantity input)
        {
            return input.getNumArgs() <= 0;
        }
    };

    /**
     * Compares by identity against each listed type; with no types given it returns false.
     */
    public static boolean isOneOf(Quantity quant, QuantityType... types)
    {
        for (QuantityType type : types)
        {
            if (quant.quantityType == type)
            {
                return true;
            }
        }
        return false;
    }

    /**
     * True only if every requested bit is set, e.g. outputTypes SLICE | PLOT3D gives true for PS
     * and false for SLICE | BOUNDARY; flags of 0 always give true.
     */
    public static boolean canOutputAll(Quantity quant, int flags)
    {
        return (quant.outputTypes & flags) == flags;
    }

    /**
     * True if at least one bit is shared, so flags of 0 always give false.
     */
    public static boolean canOutputAny(Quantity quant, int flags)
    {
        return (quant.outputTypes & flags) != 0;
    }

    public static boolean isSpecMassFraction(Quantity quant)
    {
        return quant.unitType == UnitSystem.MASS_FRACTION;
    }

    public static Collection<Quantity> getQuantities(final int canOutputAll)
    {
        return getQuantities(new Predicate<Quantity>()
        {
            @Override
            public boolean test(Quantity input)
            {
                return QuantityUtil.canOutputAll(input, canOutputAll);
            }
        });
    }

    /**
     * With no types given, TypeFilter places no restriction on quantity type.
     */
    public static Collection<Quantity> getQuantities(int canOutputAll, QuantityType... validQuantityTypes)
    {
        return getQuantities(new TypeFilter(canOutputAll, validQuantityTypes));
    }

    /**
     * Deprecated values are rejected before extraFilter runs, so extraFilter never sees them.
     */
    public static Collection<Quantity> getQuantities(final Predicate<Quantity> extraFilter)
    {
        return theUtil.filter(Arrays.asList(Quantity.values()), new Predicate<Quantity>()
        {
            @Override
            public boolean test(Quantity input)
            {
                return !input.isDeprecated() && extraFilter.test(input);
            }
        });
    }

    /**
     * Returns a new sorted list and leaves the given collection as it was; order comes from
     * ANameSorter applied to each name.
     */
    public static Collection<Quantity> sort(
            Collection<Quantity> quants)
    {
        ArrayList<Quantity> quantList = new ArrayList<>(quants);
        Collections.sort(quantList, new ANameSorter<Quantity>()
        {
            @Override
            protected String getName(Quantity val)
            {
                return val.name;
            }
        });
        return quantList;
    }

    /**
     * Same as sort, but keyed on each quantity's description.
     */
    public static Collection<IQuantity> sortQuantities(
            Collection<? extends IQuantity> quants)
    {
        ArrayList<IQuantity> quantList = new ArrayList<>(quants);
        Collections.sort(quantList, new ANameSorter<IQuantity>()
        {
            @Override
            protected String getName(IQuantity val)
            {
                return val.getDescription();
            }
        });
        return quantList;
    }

    /**
     * Creates a mapping from Quantity "category" (the strings displayed in Quantity boxes) to the Quantities of that category.
     */
    public static Map<String, List<Quantity>> groupObjQuantities()
    {
        Map<String, List<Quantity>> quantMap = new HashMap<>();
        for (Quantity quant : Quantity.values())
        {
            // Quantities without a category or without arguments are left out, and each list keeps
            // the order of Quantity.values().
            if (quant.category == null || quant.getNumArgs() <= 0)
            {
                continue;
            }
            List<Quantity> categoryList = quantMap.get(quant.category);
            if (categoryList == null)
            {
                categoryList = new ArrayList<>();
                quantMap.put(quant.category, categoryList);
            }
            categoryList.add(quant);
        }
        return quantMap;
    }

    public static Collection<StaticQuantity> generateStaticQuantities(Predicate<Quantity> extraFilter,
            boolean sort)
    {
        // Picks non-deprecated quantities with no arguments that pass extraFilter and calls
        // create() on each.
        Collection<StaticQuantity> staticQuants =
            theUtil.map(QuantityUtil.getQuantities(OBJ_QUANT_FILTER.and(extraFilter)), new Function<Quantity, StaticQuantity>()
            {
                @Override
                public StaticQuantity apply(Quantity quant)
                {
                    return quant.create();
                }
            });
        // Without sorting, the result follows the order getQuantities produced.
        if (sort)
        {
            staticQuants = Util.sort(staticQuants, new ANameSorter<StaticQuantity>()
            {
                @Override
                protected String getName(StaticQuantity val)
                {
                    return val.getDescription();
                }
            });
        }
        return staticQuants;
    }

    /**
     * For each quantity with arguments, collects the valid objects per position and emits one
     * ObjectQuantity per combination of them.
     */
    public static List<ObjectQuantity> generateAllObjectQuanties(PyroMod domain,
            Predicate<Quantity> extraFilter, boolean sort)
    {
        List<ObjectQuantity> objQuants = new ArrayList<>();
        for (Quantity quant : getQuantities(STATIC_QUANT_FILTER.and(extraFilter)))
        {
            List<Collection<? extends IPyroObject>> validArgs = new ArrayList<>(quant.getNumArgs());
            for (int i = 0; i < quant.getNumArgs(); ++i)
            {
                Collection<? extends IPyroObject> args = getValidArguments(domain, quant, i);
                if (args.isEmpty())
                {
                    // An empty position means no full combination exists, so the loop stops early
                    // and the size check below skips this quantity.
                    break;
                }
                validArgs.add(args);
            }
            if (validArgs.size() != quant.getNumArgs())
            {
                continue;
            }
            // Walk every combination of valid arguments with a stack of iterators, one per argument position
            IPyroObject[] args = new IPyroObject[quant.getNumArgs()];
            // The stack depth is the position being filled. With positions [{A, B}, {X}]: A fills
            // position 0, an iterator for position 1 is pushed, X fills it and (A, X) is emitted;
            // that iterator runs dry and is popped, B fills position 0, a fresh one is pushed and
            // (B, X) is emitted, then both are popped.
            Deque<Iterator<? extends IPyroObject>> argIters = new ArrayDeque<>();
            argIters.push(validArgs.get(0).iterator());
            while (!argIters.isEmpty())
            {
                Iterator<? extends IPyroObject> topIter = argIters.peek();
                if (topIter.hasNext())
                {
                    args[argIters.size() - 1] = topIter.next();
                    if (argIters.size() == quant.getNumArgs())
                    {
                        // The args array is reused for the next combination, so each quantity gets
                        // its own copy.
                        objQuants.add(quant.create(Arrays.copyOf(args, args.length)));
                    }
                    else
                    {
                        argIters.push(validArgs.get(argIters.size()).iterator());
                    }
                }
                else
                {
                    argIters.pop();
                }
            }
        }
        // The sort runs on the list in place, after every combination has been built.
        if (sort)
        {
            Collections.sort(objQuants, new ANameSorter<ObjectQuantity>()
            {
                @Override
                protected String getName(ObjectQuantity val)
                {
                    return val.getDescription();
                }
            });
        }
        return objQuants;
    }

    /**
     * @param extraFilter an extra filter that is used to limit the quantities
     *                     returned.
     * @return a <code>List</code> of the object and static quantities that
     *         pass the given filter.
     */
    public static List<IQuantity> generateAllQuantities(PyroMod domain, Predicate<Quantity> extraFilter,
            boolean sort)
    {
        List<IQuantity> result = new ArrayList<>();

        // Object quantities come first, then static ones; with sort set, each group is sorted on
        // its own, not the list as a whole.
        result.addAll(generateAllObjectQuanties(domain, extraFilter, sort));
        result.addAll(generateStaticQuantities(extraFilter, sort));

        return result;
    }

    /**
     * Returns the valid arguments for a quantity's argument position.
     */
    public static Collection<? extends IPyroObject> getValidArguments(PyroMod domain, Quantity quant, int argIdx)
    {
        return Util.getAllObjects(domain, quant.requiredTypes[argIdx], quant.typeFilters[argIdx], true);
    }

    public static void takeDepSnapshot(DepList depList, DLink link, IQuantity... quantities)
    {
        for (IQuantity quant : quantities)
        {
            // Delegates per quantity to the single-quantity overload.
            takeDepSnapshot(depList, link, quant);
        }
    }

    public static void takeDepSnapshot(DepList depList, DLink link, Collection<IQuantity> quantities)
    {
        for(IQuantity quand : quantities)
        {
            // Delegates per quantity to the single-quantity overload.
            takeDepSnapshot(depList, link, quand);
        }
    }

    /**
     * Adds every object referenced by the given quantity to the dependency list with the given link.
     */
    public static void takeDepSnapshot(DepList depList, DLink link, IQuantity quantity)
    {
        // Non-object quantities add nothing; an object that fills two positions is passed to
        // depList.add twice.
        if (quantity instanceof ObjectQuantity)
        {
            ObjectQuantity objectQuant = (ObjectQuantity) quantity;
            for (IPyroObject obj : objectQuant.objects)
            {
                depList.add(link, obj);
            }
        }
    }

    /**
     * Returns <code>true</code> if the given quantity uses the given object.
     *
     * @param object the Object to test.
     * @param quants     the <code>Quantity</code>'s being tested to determine if they
     *                   use the given object.
     * @return   <code>true</code> if the given quantities uses the given object in
     *           any way.
     */
    public static boolean isQuantityRef(IPyroObject object, IQuantity... quants)
    {
        // Stops at the first quantity that references the object; an empty argument list gives
        // false.
        for (IQuantity thisQuant : quants)
        {
            if (isQuantityRef(object, thisQuant))
            {
                return true;
            }
        }
        return false;
    }

    public static boolean isQuantityRef(IPyroObject object, Collection<? extends IQuantity> quants)
    {
        // Stops at the first match; an empty collection gives false.
        for (IQuantity obj : quants)
        {
            if (isQuantityRef(object, obj))
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Matches by identity, and any quantity that is not an ObjectQuantity gives false.
     */
    public static boolean isQuantityRef(IPyroObject object, IQuantity quant)
    {
        if (quant instanceof ObjectQuantity)
        {
            ObjectQuantity objectQuant = (ObjectQuantity) quant;

            for (IPyroObject quantObj : objectQuant.objects)
            {
                if (quantObj == object)
                {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Filter class for obtaining a list of <code>Quantity</code>'s that
     * can produce all of the given output types and, if any are given,
     * are of one of the given <code>QuantityType</code>'s.
     */
    public static class TypeFilter implements Predicate<Quantity>
    {
        /**
         * Bits that every accepted quantity must have in its outputTypes.
         */
        private final int canOutputAll;
        /**
         * An empty array means any quantity type is accepted.
         */
        private final QuantityType[] quantityTypes;

        public TypeFilter(int canOutputAll, QuantityType... quantTypes)
        {
            this.canOutputAll = canOutputAll;
            quantityTypes = quantTypes;
        }

        @Override
        public boolean test(Quantity input)
        {
            // Rejects when types were given and the quantity's type is not among them, or when any
            // requested output bit is missing; otherwise accepts, e.g. TypeFilter(SLICE) with no
            // types accepts any quantity that can output slices.
            return (quantityTypes.length > 0 && !QuantityUtil.isOneOf(input, quantityTypes))
                    || !QuantityUtil.canOutputAll(input, canOutputAll)
                    ? false : true;
        }

    }

}
