package eltabex.legacy_2012_1.thunderheadeng.gui;

/** Work whose progress can be followed: the amount done of a total. */
public interface Trackable {
	int getCurrent();

	int getTotal();
}
