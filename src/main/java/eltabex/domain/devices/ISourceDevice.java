package eltabex.domain.devices;

import eltabex.domain.signals.ISignalSource;

/**
 * A device that offers signals other objects can be controlled by.
 */
public interface ISourceDevice extends IDevice, ISignalSource {
}
