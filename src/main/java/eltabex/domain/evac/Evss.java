package eltabex.domain.evac;

/**
 * An evacuation incline or stairs (FDS+Evac EVSS): a box where agents walk at other speeds.
 */
public class Evss extends AEvacObj {
	static final long serialVersionUID = 1L;

	public Evss(String name) {
		super(name);
		setProp("XB", newXB());
		setProp("IOR", 1);
		setProp("FAC_V0_UP", 1.0);
		setProp("FAC_V0_DOWN", 1.0);
		setProp("FAC_V0_HORI", 1.0);
	}
}
