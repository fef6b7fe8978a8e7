// Stand-in for the vendor library class thunderheadeng.geometry.search.IResult (not available): written from its callers.
package thunderheadeng.geometry.search;

/** Receives the objects found by a search together with their containment. */
public interface IResult<T> {
	void mark(T obj, Containment containment);
}
