package eltabex.domain.signals;

/**
 * A signal source whose logic outputs may latch (stay on once tripped).
 */
public interface ILatchable extends ISignalSource {
	/** @return true if the given logic pin of this source latches. */
	boolean latches(ILogicOutPin pin);
}
