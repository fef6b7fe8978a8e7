package eltabex.legacy_2012_1.domain.devices;

import eltabex.legacy_2012_1.domain.signals.ILatchable;

/** A device that gives signals. */
public interface ISourceDevice extends IDevice, ILatchable {
}
