package eltabex.legacy_2012_1.domain.signals;

import java.io.Serializable;

/** An output of a signal source, named within it. */
public interface IOutPin extends Serializable {
	ISignalSource getSource();

	void setSource(ISignalSource source);

	String getName();

	/** @return a copy belonging to another source. */
	Object clone(ISignalSource source);
}
