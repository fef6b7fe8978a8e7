package eltabex.domain.evac;

/**
 * An evacuation hole (FDS+Evac EVHO): a box where no agents are placed initially.
 */
public class Evho extends AEvacObj {
	static final long serialVersionUID = 1L;

	public Evho(String name) {
		super(name);
		setProp("XB", newXB());
	}
}
