/*
 * Groups legacy objects under a name and converts them as a whole into a ModelComposite. Each
 * member is converted in list order and then cleared from the legacy list. It exposes no input pin
 * and takes no dependency snapshot.
 */
package eltabex.legacy_2012_1.legacy.v31.domain.geom;

import java.util.ArrayList;
import java.util.List;

import eltabex.legacy_2012_1.domain.APyroObject;
import eltabex.legacy_2012_1.domain.IPyroObject;
import eltabex.legacy_2012_1.domain.dependencies.DepSnapshot;
import eltabex.legacy_2012_1.domain.geom.ModelComposite;
import eltabex.legacy_2012_1.domain.signals.IInPin;

public class FDSComposite extends APyroObject
implements FDSObject
{
	static final long serialVersionUID = 1L;

	private String d_name;
	private List<FDSObject> d_members;

	@Override
	public IPyroObject convert() {
		// The new list keeps the member order of d_members.
		final List<IPyroObject> newMembers = new ArrayList<IPyroObject>(d_members.size());
		for (int i=0; i<d_members.size(); i++) {
			final FDSObject fdsObj = d_members.get(i);
			final IPyroObject newObj = fdsObj.convert();
			// The list keeps its size but holds nulls afterward, so the old members cannot be
			// reached through this composite once converted.
			d_members.set(i, null); // kill off old member.
			newMembers.add(newObj);
		}

		final ModelComposite modComp = new ModelComposite(d_name);
		modComp.addAll(newMembers);
		return modComp;
	}

	public boolean takeDepSnapshot(DepSnapshot snapshot) {
		return false;
	}

	@Override
	public IInPin getInputPin() {
		return null;
	}
}
