package eltabex.legacy_2012_1.domain.devices;

import javax.swing.Icon;

import eltabex.legacy_2012_1.domain.INamed;
import eltabex.legacy_2012_1.domain.IPyroGeomSrc;

/** A device of a 2012 model. */
public interface IDevice extends IPyroGeomSrc, INamed {
	/** @return the icon shown for the device in the tree, or null for the default one. */
	Icon getIcon();
}
