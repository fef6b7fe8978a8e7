package eltabex.domain.signals;

import java.util.List;

import eltabex.domain.IPyroObject;

/**
 * A model object that offers output signals (pins) other objects can connect to.
 */
public interface ISignalSource extends IPyroObject {
	/** @return the pins the object offers now. */
	List<? extends IOutPin> getOutputPins();
}
