package eltabex.legacy_2012_1.domain.signals;

import java.util.List;

import eltabex.legacy_2012_1.domain.IPyroObject;

/** An object that gives signals through its output pins. */
public interface ISignalSource extends IPyroObject {
	List<? extends IOutPin> getOutputPins();
}
