/*
 * Answers property queries for a face by code: the three object codes read from the face's
 * attached object, and MATERIAL reads from the face itself.
 */
package eltabex.legacy_2006_2.domain;

public class FaceProps implements IProps
{
	public static final int OBJECT_COLOR = 0;
	public static final int OBJECT_SELECTED = 1;
	public static final int OBJECT_VISIBLE = 2;
	public static final int MATERIAL = 3;

	private final IFace d_face;

	public FaceProps(final IFace face)
	{
		d_face = face;
	}

	public <T> T get(final int prop)
	{
		Object ret = null;
		switch (prop)
		{
			case OBJECT_COLOR:
				ret = d_face.getAttachedObj().getColor();
				break;
			case OBJECT_SELECTED:
				ret = new Boolean(d_face.getAttachedObj().isSelected());
				break;
			case OBJECT_VISIBLE:
				ret = new Boolean(d_face.getAttachedObj().isVisible());
				break;
			case MATERIAL:
				ret = d_face.getMaterial();
				break;
		}

		// Unknown codes return null; the cast is unchecked, so the caller's expected type must
		// match or the cast fails at the call site.
		return (T)ret;
	}
}
