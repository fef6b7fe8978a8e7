// Stand-in for the vendor library class thunderheadeng.geometry.search.ITest (not available): written from its callers.
package thunderheadeng.geometry.search;

/** A volume test used to cull objects by their bounds. */
public interface ITest<T> {
	Containment test(T bounds);
}
