package eltabex.domain.evac;

/**
 * An evacuation corridor (FDS+Evac CORR): a node agents pass through in a given time.
 */
public class Corr extends AEvacObj {
	static final long serialVersionUID = 1L;

	public Corr(String name) {
		super(name);
	}
}
