package eltabex.legacy_2012_1.thunderheadeng.geometry.search;

/** A volume test used to cull objects by their bounds. */
public interface ITest<T> {
	/**
	 * Takes bounds rather than the object, so culling needs no exact geometry.
	 */
	Containment test(T bounds);
}
