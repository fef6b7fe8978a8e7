package eltabex.domain.evac;

/**
 * An evacuation exit (FDS+Evac EXIT): agents leave the model through it.
 */
public class Exit extends AEvacObj {
	static final long serialVersionUID = 1L;

	public Exit(String name) {
		super(name);
		setProp("XB", newXB());
		setProp("IOR", 1);
		setProp("EXIT_SIGN", false);
		setProp("KEEP_XY", false);
	}
}
