package eltabex.domain.signals;

import java.io.Serializable;

/**
 * An output signal of a {@link ISignalSource}.
 */
public interface IOutPin extends Serializable {
	/** @return the object the signal comes from. */
	ISignalSource getSource();

	void setSource(ISignalSource source);

	/** @return the name of the signal, unique among its source's pins. */
	String getName();

	/** @return a copy of the pin belonging to source. */
	Object clone(ISignalSource source);
}
