package eltabex.domain.evac;

/**
 * A person type (FDS+Evac PERS): the distributions of the agents' body size, speed and reaction times.
 */
public class Pers extends AEvacObj {
	static final long serialVersionUID = 1L;

	public Pers(String name) {
		super(name);
	}
}
