/*
 * Base for managers that convert into a composite: convert asks the subclass for a new group via
 * newGroup, then adds everything getMembers returns, so subclasses supply only those two methods.
 */
package eltabex.legacy_2012_1.legacy.v42.domain.managers;

import java.util.Collection;

import eltabex.legacy_2012_1.domain.APyroObject;
import eltabex.legacy_2012_1.domain.Composite;
import eltabex.legacy_2012_1.domain.IPyroObject;

@SuppressWarnings("serial")
public abstract class APyroManager<V extends IPyroObject>
	extends APyroObject implements IPyroManager<V>
{
	static final long serialVersionUID = 1;

	protected abstract Composite<V> newGroup();

	public abstract Collection<? extends V> getMembers();

	public Composite<V> convert() {
		Composite<V> result = newGroup();
		
		result.addAll(getMembers());
		
		return result;
	}
}
