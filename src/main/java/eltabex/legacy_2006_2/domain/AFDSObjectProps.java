/*
 * Gives read access to a geometry object's colour, selection and visibility through integer keys.
 * Each call reads the current value from the wrapped object, so nothing is cached.
 */
package eltabex.legacy_2006_2.domain;

/** The display properties of a geometry object. */
public abstract class AFDSObjectProps implements IProps {
	public static final int OBJECT_COLOR = 0;
	public static final int OBJECT_SELECTED = 1;
	public static final int OBJECT_VISIBLE = 2;

	private final FDSObject d_obj;

	protected AFDSObjectProps(FDSObject obj) {
		d_obj = obj;
	}

	public FDSObject getObject() {
		return d_obj;
	}

	@Override
	@SuppressWarnings("unchecked")
	public <T> T get(int prop) {
		// An unknown key returns null. Because the cast is unchecked, the caller must expect a
		// Color for OBJECT_COLOR and a Boolean for the other two keys.
		switch (prop) {
			case OBJECT_COLOR:
				return (T) d_obj.getColor();
			case OBJECT_SELECTED:
				return (T) Boolean.valueOf(d_obj.isSelected());
			case OBJECT_VISIBLE:
				return (T) Boolean.valueOf(d_obj.isVisible());
			default:
				return null;
		}
	}
}
