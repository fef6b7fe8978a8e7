package eltabex.domain.hvac;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import eltabex.domain.IPyroObject;
import eltabex.domain.NamedPyroObject;
import eltabex.domain.dependencies.DLink;
import eltabex.domain.dependencies.DepList;
import eltabex.domain.dependencies.IDirectDependent;
import eltabex.domain.evac.MultiKeyReplTask;

import thunderheadeng.util.EmptyTask;
import thunderheadeng.util.Task;
import thunderheadeng.util.theUtil;

/**
 * Base class for a EltaBex component that represents some part of an HVAC network.
 *
 */
public abstract class HvacComponent extends NamedPyroObject implements IDirectDependent {
    static final long serialVersionUID = 1L;

    /**
     * HashMap of properties (String to Object).
     * Properties are attributes of the component and may reference other entities (IPyroObject).
     */
    protected Map<String, Object>	d_props;

    private String			d_desc = null;

   /**
     * @param	name	String containing name of object
     */
    protected HvacComponent(String name)
    {
        super(name);
        d_props = new HashMap<String, Object>();
    }

    /**
     * Set description of object from specified string.
     * 
     * @param desc	String containing description of object.
     */
    public void
    setDesc(String desc)
    {
        if (theUtil.equal(desc, d_desc))
            return;
        d_desc = desc;
        changedEvt();
    }

    /**
     * Return description of object.
     * 
     * @return string containing description of object
     */
    public String
    getDesc()
    { return d_desc; }

    /**
     * Return value of specified property.
     * Property must be specified via a key string.
     */
    public Object
    getProp(String key)
    {
        // "ID" is reserved and must never be used as a property key. The check runs only when
        // assertions are enabled.
        assert(!"ID".equals(key));
        return d_props.get(key);
    }

    /**
     * Set property value specified via a key.
     */
    public void
    setProp(String key, Object value)
    {
        // The "ID" key is rejected here too. Setting an equal value (per theUtil.equal) stores
        // nothing and fires no event.
        assert(!"ID".equals(key));
        if (theUtil.equal(d_props.get(key), value))
            return;
        d_props.put(key, value);
        changedEvt();
    }

    /**
     * Removes nothing; HVAC components have no invalid replacements.
     */
    @Override
    public <T extends IPyroObject>
    void removeInvalidReplacements(T outInvalid,
                                   Set<T> inValid)
    {
    }

    @Override
    public Task
    taskReplaceDep(IPyroObject inValid,
                   IPyroObject validReplacement)
    {
        // Replacement works on the property map, so only references stored as property values are
        // redirected.
        return new MultiKeyReplTask(this, d_props, inValid, validReplacement);
    }

    @Override
    public Task
    taskUpdateDep(IPyroObject dep, Collection<Object> objs)
    {
        // Dependency updates need no work here, so a shared no-op task is returned.
        return EmptyTask.INSTANCE;
    }
    
    /**
     * Obtains a property value and adds it to the given list of dependants.
     * 
     * @param deps	DepList object to which property is added.
     * @param key	String defining key used to identify property.
     */
    protected void
    addDep(DepList deps, String key)
    {
        // A missing key yields null, which matches neither branch and adds nothing.
        Object dep = getProp(key);
        if (dep instanceof IPyroObject) {
            // Only IPyroObject or Collection values become weak dependencies. Units, enums and
            // strings are ignored.
            deps.add(DLink.WEAK, (IPyroObject)dep);
        } else if (dep instanceof Collection) {
            deps.add(DLink.WEAK, (Collection)dep);
        }
    }

    /**
     * Make copy of object with its own copy of the property map.
     * 
     * @return copy of object
     */
    @Override
    @SuppressWarnings("unchecked")
    public Object
    clone()
    {
        HvacComponent clone = (HvacComponent)super.clone();
        // HashMap.clone is shallow, so the copy gets its own map while property values are still
        // shared with the original.
        clone.d_props = (Map<String, Object>)((HashMap<String, Object>)d_props).clone();
        return clone;
    }

    /**
     * Compares the given object against this HVAC component and returns true if they're equal.
     */
    @Override
    public boolean
    equals(Object obj)
    {
        // Two components with the same base state but different property maps are not equal.
        return obj instanceof HvacComponent
            && super.equals(obj)
            && this.d_props.equals(((HvacComponent)obj).d_props);
    }
}
