/*
 * Static helpers that find HvacDuctLoss entries and connected ducts. Each builds a Predicate and
 * passes it to flatten on a BridgeList or HvacList. The loss filters compare by identity (==). The
 * combined forms chain NodeFilter with a duct filter through Predicate.and, so the node test runs
 * first and short-circuits.
 */
package eltabex.domain.hvac;

import java.util.Collection;
import java.util.function.Predicate;

import eltabex.domain.bridge.BridgeList;

public class HvacUtil {
	
	public static Predicate<HvacDuctLoss> getDuctLossFilter(HvacNode node) {
		return new NodeFilter(node);
	}
	
	public static Predicate<HvacDuctLoss> getDuctLossFilter(HvacDuct duct1, HvacDuct duct2) {
		return new DuctPairFilter(duct1, duct2);
	}
	
	public static Predicate<HvacDuctLoss> getDuctLossFilter(HvacDuct duct) {
		return new DuctFilter(duct);
	}
	
	public static Predicate<HvacDuctLoss> getDuctLossFilter(HvacNode node, HvacDuct duct1, HvacDuct duct2) {
		// The duct pair is matched in either order, so a loss stored as (A,B) answers a query for
		// (B,A).
		return new NodeFilter(node).and(new DuctPairFilter(duct1, duct2));
	}
	
	public static Predicate<HvacDuctLoss> getDuctLossFilter(HvacNode node, HvacDuct duct) {
		return new NodeFilter(node).and(new DuctFilter(duct));
	}
	
	public static Collection<HvacDuctLoss> getDuctLosses(BridgeList bl, HvacNode node) {
		return bl.flatten(HvacDuctLoss.class, getDuctLossFilter(node));
	}
	
	public static Collection<HvacDuctLoss> getDuctLosses(BridgeList bl, HvacDuct duct) {
		return bl.flatten(HvacDuctLoss.class, getDuctLossFilter(duct));
	}
	
	public static Collection<HvacDuctLoss> getDuctLosses(BridgeList bl, HvacDuct duct1, HvacDuct duct2) {
		return bl.flatten(HvacDuctLoss.class, getDuctLossFilter(duct1, duct2));
	}
	
	/**
	 * Returns the first match in the iteration order of flatten, or null when nothing matches. Any
	 * further matches are ignored.
	 */
	public static HvacDuctLoss getDuctLoss(BridgeList bl, HvacNode node, HvacDuct duct1, HvacDuct duct2) {
		Collection<HvacDuctLoss> c = bl.flatten(HvacDuctLoss.class, getDuctLossFilter(node, duct1, duct2));
		if (c.isEmpty())
			return null;
		return c.iterator().next();
	}
	
	public static Collection<HvacDuctLoss> getDuctLosses(BridgeList bl, HvacNode node, HvacDuct duct) {
		return bl.flatten(HvacDuctLoss.class, getDuctLossFilter(node, duct));
	}
	
	public static Predicate<HvacDuct> getConnectedDuctsFilter(HvacNode node) {
		return new ConnectedNodeFilter(node);
	}
	
	public static Collection<HvacDuct> getConnectedDucts(HvacList hl, HvacNode node) {
		return hl.flatten(HvacDuct.class, getConnectedDuctsFilter(node));
	}
	
	public static class NodeFilter implements Predicate<HvacDuctLoss> {
		public final HvacNode node;

		public NodeFilter(HvacNode node) {
			this.node = node;
		}
		
		@Override
		public boolean test(HvacDuctLoss obj) {
			return obj.node == node;
		}
		
	}

	public static class DuctFilter implements Predicate<HvacDuctLoss> {
		public final HvacDuct duct;
		
		public DuctFilter(HvacDuct duct) {
			this.duct = duct;
		}
		
		@Override
		public boolean test(HvacDuctLoss l) {
			// Matches a loss on either side, so a duct's losses include every pairing that
			// involves it.
			return (l.duct1 == duct || l.duct2 == duct);
		}

	}
	
	public static class DuctPairFilter implements Predicate<HvacDuctLoss> {
		public final HvacDuct duct1, duct2;
		
		public DuctPairFilter(HvacDuct duct1, HvacDuct duct2) {
			this.duct1 = duct1;
			this.duct2 = duct2;
		}

		@Override
		public boolean test(HvacDuctLoss obj) {
			return accept(obj);
		}
		
		public boolean accept(HvacDuctLoss l) {
			// Example: stored duct1=A and duct2=B match DuctPairFilter(A,B) through the first
			// clause and DuctPairFilter(B,A) through the second.
			return (l.duct1 == duct1 && l.duct2 == duct2) ||
					(l.duct1 == duct2 && l.duct2 == duct1);
		}
	}
	
	public static class ConnectedNodeFilter implements Predicate<HvacDuct> {
		public final HvacNode node;
		
		public ConnectedNodeFilter(HvacNode node) {
			this.node = node;
		}

		@Override
		public boolean test(HvacDuct obj) {
			// Unlike the loss filters above, this uses contains on the duct's node collection
			// rather than a direct == comparison.
			return obj.getNodes().contains(node);
		}
		
	}
	
}
