package eltabex.legacy_2012_1.domain.signals;

/** A signal source whose logic outputs may latch: once tripped they stay so. */
public interface ILatchable extends ISignalSource {
	/** @return true if the pin keeps its state once tripped; by default pins do not latch. */
	default boolean latches(ILogicOutPin pin) {
		return false;
	}
}
