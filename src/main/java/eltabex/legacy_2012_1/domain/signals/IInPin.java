package eltabex.legacy_2012_1.domain.signals;

import java.io.Serializable;
import java.util.Set;

import eltabex.legacy_2012_1.domain.dependencies.IDirectDependent;

/** The input of a signal sink: the output pins it is connected to. */
public interface IInPin extends IDirectDependent, Serializable {
	ISignalSink getOwner();

	Set<? extends IOutPin> getConnections();

	void connect(IOutPin pin);

	void disconnect(IOutPin pin);

	/** @return a copy belonging to another sink, with the same connections. */
	Object clone(ISignalSink owner);
}
