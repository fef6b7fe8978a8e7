package eltabex.domain.signals;

/**
 * An output pin carrying a state, on or off (e.g. a device's alarm).
 */
public interface ILogicOutPin extends IOutPin {
}
