package eltabex.domain.evac;

/**
 * An evacuation entry (FDS+Evac ENTR): agents enter the model through it.
 */
public class Entr extends AEvacObj {
	static final long serialVersionUID = 1L;

	public Entr(String name) {
		super(name);
		setProp("XB", newXB());
		setProp("IOR", 1);
	}
}
