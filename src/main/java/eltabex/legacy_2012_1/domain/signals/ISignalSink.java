package eltabex.legacy_2012_1.domain.signals;

import eltabex.legacy_2012_1.domain.IPyroObject;

/** An object whose input pin can be driven by a logic signal. */
public interface ISignalSink extends IPyroObject {
	IInPin getInputPin();
}
