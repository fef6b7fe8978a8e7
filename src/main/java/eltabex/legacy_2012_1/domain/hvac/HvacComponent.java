package eltabex.legacy_2012_1.domain.hvac;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import eltabex.legacy_2012_1.domain.IPyroObject;
import eltabex.legacy_2012_1.domain.NamedPyroObject;
import eltabex.legacy_2012_1.domain.dependencies.DLink;
import eltabex.legacy_2012_1.domain.dependencies.DepList;
import eltabex.legacy_2012_1.domain.dependencies.IDirectDependent;
import eltabex.legacy_2012_1.domain.evac.MultiKeyReplTask;

import thunderheadeng.util.Task;
import thunderheadeng.util.theUtil;

/**
 * This class is a model of an HvacNetwork component.
 */
public abstract class HvacComponent extends NamedPyroObject implements IDirectDependent {

    static final long serialVersionUID = 1;

    /**
     * the properties of the component
     */
    protected Map<String, Object> d_props;

    /**
     * HVAC component descriptions
     */
    public String d_desc = null;

    /**
     * Creates a new, empty HVAC component, with the given name.
     * 
     * @param name
     *            the name of the component
     */
    protected HvacComponent(String name) {
        super(name);
        d_props = new HashMap<String, Object>();
    }

    /**
     * @return the value of the property with the give id.
     */
    public Object getProp(String id) {
        // The "ID" key is refused only when assertions are enabled. With them off the call goes
        // through.
        assert !"ID".equals(id);

        return d_props.get(id);
    }

    public Map<String, Object> getProps() {
        // Returns the live map, not a copy. Writes through it bypass setProp and fire no change
        // event.
        return d_props;
    }

    /**
     * Sets the property with the given id to the given value. This method must not be used for the ID property.
     * 
     * @param id
     *            the id of the property to modify.
     * @param val
     *            the value to set for this property.
     */
    public void setProp(String id, Object val) {
        assert !"ID".equals(id);

        // Only a changed value is stored and reported, so setting the same value twice fires a
        // single change event.
        if (!theUtil.equal(d_props.get(id), val)) {
            d_props.put(id, val);
            changedEvt();
        }
    }

    /**
     * Does nothing by default.
     */
    public <T extends IPyroObject> void removeInvalidReplacements(T oldObj, Set<T> newObjs) {
    }

    /**
     * Replaces one IPyroObject reference with another IPyroObject.
     * 
     * @param orig
     *            the object to replace.
     * @param replacement
     *            the replacement object.
     */
    public Task taskReplaceDep(IPyroObject orig, IPyroObject replacement) {
        return new MultiKeyReplTask(this, d_props, orig, replacement);
    }

    /**
     * Adds the property given by <code>id</code> to a Collection.
     * 
     * @param list
     *            the Collection to which to add the property.
     * @param id
     *            the id of the property to add.
     */
    protected void addDep(DepList list, String id) {
        Object o = getProp(id);
        // Only object references and collections count as dependencies. Plain values such as
        // UnitDouble, strings and null are skipped.
        if (o instanceof IPyroObject) {
            list.add(DLink.WEAK, (IPyroObject) o);
        } else if (o instanceof Collection) {
            list.add(DLink.WEAK, (Collection) o);
        }
    }

    /**
     * @return A deep copy of the component.
     */
    public Object clone() {
        HvacComponent n = (HvacComponent) super.clone();
        // HashMap.clone copies the map shallowly. The copy has its own map, but the values,
        // including stored lists, are shared with this component until one side replaces them.
        n.d_props = (Map<String, Object>) ((HashMap<String, Object>) d_props).clone();
        return n;
    }

    public boolean equals(Object o) {
        return o instanceof HvacComponent && super.equals(o) && d_props.equals(((HvacComponent) o).d_props);
    }

}
