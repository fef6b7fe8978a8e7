package eltabex.domain.signals;

import java.io.Serializable;
import java.util.Collection;

import eltabex.domain.dependencies.IDirectDependent;

/**
 * The input of a {@link ISignalSink}: the output pins it is connected to. It depends on the pins' sources.
 */
public interface IInPin extends IDirectDependent, Serializable {
	ISignalSink getOwner();

	/** @return the connected output pins; not modifiable. */
	Collection<? extends IOutPin> getConnections();

	void connect(IOutPin pin);

	/** Removes the connection to pin, if there is one. */
	void disconnect(IOutPin pin);

	void disconnectAll();

	/** @return a copy with the same connections, belonging to owner. */
	Object clone(ISignalSink owner);
}
