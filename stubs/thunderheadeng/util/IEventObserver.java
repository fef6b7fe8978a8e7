// Stand-in for the vendor library interface thunderheadeng.util.IEventObserver (not available): written from its callers.
package thunderheadeng.util;

/**
 * Receives the events a model collected while its updates were paused.
 */
public interface IEventObserver {
	void update(Events events);
}
