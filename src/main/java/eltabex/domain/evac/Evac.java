package eltabex.domain.evac;

/**
 * Initial positions of agents (FDS+Evac EVAC): a number of agents of a person type placed at random in a box.
 */
public class Evac extends AEvacObj {
	static final long serialVersionUID = 1L;

	/**
	 * @param pers
	 *            the person type of the agents, or null.
	 */
	public Evac(String name, Pers pers) {
		super(name);
		setProp("XB", newXB());
		setProp("NUMBER_INITIAL_PERSONS", 0);
		setProp("PERS_ID", pers);
	}
}
