package eltabex.legacy_2012_1.io.fds;

import eltabex.legacy_2012_1.domain.IPyroObject;
import eltabex.legacy_2012_1.domain.reaction.Reaction;

/**
 * FDS Enabled filter includes Reactions that report being active.
 */
public class FDSEnabledFilter extends EnabledFilter {
	@Override
	public boolean shouldFilter(IPyroObject t) {
		// Active reactions are kept even when disabled; everything else follows the enabled rule.
		if (t instanceof Reaction && ((Reaction)t).isActive())
			return false;
		return super.shouldFilter(t);
	}
}
