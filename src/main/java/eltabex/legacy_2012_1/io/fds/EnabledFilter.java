/*
 * Filters out any object that reports itself disabled, so only enabled objects pass through.
 */
package eltabex.legacy_2012_1.io.fds;

import eltabex.legacy_2012_1.domain.IPyroObject;
import eltabex.legacy_2012_1.thunderheadeng.util.IObjectFilter;

public class EnabledFilter implements IObjectFilter<IPyroObject> {
	@Override
	public boolean shouldFilter(IPyroObject t) {
		return !t.isEnabled();
	}
}
