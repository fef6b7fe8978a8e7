package eltabex.legacy_2012_1.thunderheadeng.gui;

/** A model of the 2012 version: the current mediator, and whether it fires its events. */
public interface Mediator extends thunderheadeng.gui.Mediator {
	/** @return true if updates are not paused, so events are fired as they happen. */
	boolean isListening();

	/** @return true if the events collected while paused will be fired when updates resume. */
	boolean willFireOnResume();
}
