package eltabex.legacy_2012_1.domain.devices;

/**
 * Base of the 2012 devices that give signals. (Its current form, eltabex.domain.devices.ASourceDevice, extends the
 * current ADevice.)
 */
public abstract class ASourceDevice extends ADevice implements ISourceDevice {
	/**
	 * Changing this value makes previously serialized source devices unreadable.
	 */
	static final long serialVersionUID = -2491673235171701479L;

	public ASourceDevice(String name) {
		super(name);
	}
}
