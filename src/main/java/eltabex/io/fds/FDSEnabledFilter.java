/*
 * Widens the enabled-object predicate so that active reactions always pass; any other object
 * depends on its enabled flag.
 */
package eltabex.io.fds;

import eltabex.domain.IPyroObject;
import eltabex.domain.reaction.Reaction;

public class FDSEnabledFilter<T extends IPyroObject> extends eltabex.io.fds.EnabledFilter<T> {

	@Override
	public boolean test(T t) {
		if (t instanceof Reaction && ((Reaction)t).isActive()) return true; //active reactions pass regardless of enabled state
		return super.test(t);
	}

}
