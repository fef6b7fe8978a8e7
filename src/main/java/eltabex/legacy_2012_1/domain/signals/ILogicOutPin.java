package eltabex.legacy_2012_1.domain.signals;

/** An on/off output. */
public interface ILogicOutPin extends IOutPin {
}
