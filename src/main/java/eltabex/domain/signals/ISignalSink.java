package eltabex.domain.signals;

import eltabex.domain.IPyroObject;

/**
 * A model object controlled by a signal: it has an input pin connected to other objects' output pins.
 */
public interface ISignalSink extends IPyroObject {
	IInPin getInputPin();
}
