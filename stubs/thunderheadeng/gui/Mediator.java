// Stand-in for the vendor library interface thunderheadeng.gui.Mediator (not available): written from its callers.
package thunderheadeng.gui;

import thunderheadeng.util.Events;

/**
 * A model that domain objects belong to: it collects their events and fires them when updates resume.
 */
public interface Mediator {
	Events getEvents();

	void pauseUpdates();

	/**
	 * @param updateGUI
	 *            false if the views need not be refreshed when updates resume.
	 */
	void pauseUpdates(boolean updateGUI);

	/**
	 * @return true if the events were fired.
	 */
	boolean resumeUpdates();
}
