/*
 * Orders pyro objects so that every Composite comes before every non-Composite. Within each group
 * it falls back to the superclass name ordering, fed with display names from Util.getName.
 */
package eltabex.legacy_2012_1.util;

import eltabex.legacy_2012_1.domain.Composite;
import eltabex.legacy_2012_1.domain.IPyroObject;

public class NamedSorter<T extends IPyroObject> extends ANameSorter<T>
{

    @Override
    public int compare(T o1, T o2)
    {
        if (o1 instanceof Composite && !(o2 instanceof Composite))
            return -1;
        else if (!(o1 instanceof Composite) && o2 instanceof Composite)
            return 1;
        return super.compare(o1, o2);
    }

    @Override
    protected String getName(T obj)
    {
        return Util.getName(obj);
    }

}
