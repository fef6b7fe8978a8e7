/*
 * An on/off output pin with nothing beyond the base pin's source and name.
 */
package eltabex.legacy_2012_1.domain.signals;

/** An on/off output pin. */
public class LogicOutPin extends AOutPin implements ILogicOutPin {
	static final long serialVersionUID = 1L;

	public LogicOutPin(ISignalSource source, String name) {
		super(source, name);
	}
}
