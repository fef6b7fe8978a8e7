package eltabex.domain.hvac;

import java.util.Collection;

import eltabex.domain.IPyroObject;
import eltabex.domain.bridge.ABridgeObj;

import thunderheadeng.units.UnitDouble;
import thunderheadeng.util.theUtil;

/**
 * The flow loss at an HVAC node between two of its ducts (an entry of the node's FDS LOSS array).
 */
public class HvacDuctLoss extends ABridgeObj {
	private static final long serialVersionUID = 1L;

	public final HvacNode node;
	public final HvacDuct duct1, duct2;
	/** The loss for flow from duct1 into duct2. */
	public final UnitDouble fwdLoss;
	/** The loss for flow from duct2 into duct1. */
	public final UnitDouble revLoss;

	public HvacDuctLoss(HvacNode node, HvacDuct duct1, HvacDuct duct2, UnitDouble fwdLoss, UnitDouble revLoss) {
		this.node = node;
		this.duct1 = duct1;
		this.duct2 = duct2;
		this.fwdLoss = fwdLoss;
		this.revLoss = revLoss;
	}

	/** @return the loss for flow coming in from the given duct, or null if it is neither duct. */
	public UnitDouble getLoss(HvacDuct inlet) {
		return inlet == duct1 ? fwdLoss : inlet == duct2 ? revLoss : null;
	}

	@Override
	public void getBridgedObjects(Collection<IPyroObject> list) {
		list.add(node);
		list.add(duct1);
		list.add(duct2);
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof HvacDuctLoss))
			return false;
		HvacDuctLoss l = (HvacDuctLoss) o;
		return theUtil.equal(node, l.node) && (theUtil.equal(duct1, l.duct1) && theUtil.equal(duct2, l.duct2)
				&& theUtil.equal(fwdLoss, l.fwdLoss) && theUtil.equal(revLoss, l.revLoss)
				|| theUtil.equal(duct1, l.duct2) && theUtil.equal(duct2, l.duct1)
						&& theUtil.equal(fwdLoss, l.revLoss) && theUtil.equal(revLoss, l.fwdLoss));
	}

	@Override
	public int hashCode() {
		return theUtil.hashCode(fwdLoss) + theUtil.hashCode(revLoss);
	}

	@Override
	public String toString() {
		return String.format("%s: %s/%s", node, duct1, duct2);
	}
}
