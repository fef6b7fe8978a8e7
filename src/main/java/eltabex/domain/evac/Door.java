package eltabex.domain.evac;

/**
 * An evacuation door (FDS+Evac DOOR): agents leave through it to another node.
 */
public class Door extends AEvacObj {
	static final long serialVersionUID = 1L;

	public Door(String name) {
		super(name);
		setProp("XB", newXB());
		setProp("IOR", 1);
		setProp("EXIT_SIGN", false);
		setProp("KEEP_XY", false);
	}
}
