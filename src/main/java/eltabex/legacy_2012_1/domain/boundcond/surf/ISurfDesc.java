/*
 * Declares the one conversion each 2012 surface description must give: fromLegacy, which uses the
 * dictionary to build a current-model surface description.
 */
package eltabex.legacy_2012_1.domain.boundcond.surf;

import java.io.Serializable;

import eltabex.legacy_2012_1.ILegacy_2012_1;
import eltabex.legacy_2012_1.LegacyDictionary_2012_1;

/** The thermal boundary condition a 2012 surface describes. */
public interface ISurfDesc extends Serializable, ILegacy_2012_1<eltabex.domain.boundcond.surf.ISurfDesc> {
	@Override
	eltabex.domain.boundcond.surf.ISurfDesc fromLegacy(LegacyDictionary_2012_1 dict);
}
