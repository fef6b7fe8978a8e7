package eltabex.domain.devices;

/**
 * A base implementation of {@link ISourceDevice}.
 */
public abstract class ASourceDevice extends ADevice implements ISourceDevice {
    /**
     * Fixed serial id; serialized instances with another id fail to read.
     */
    static final long serialVersionUID = -2491673235171701479L;

    public ASourceDevice(String name) {
        super(name);
    }
}
