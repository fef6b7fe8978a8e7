package eltabex.legacy_2006_2.domain;

/**
 * Abstract super class for the object props of a type of FDSObject that has
 * its own material, whose faces are the same as the material for its parent
 * FDSObject.
 *
 */
public abstract class AInteriorFDSObjectProps extends AFDSObjectProps
{
	/**
	 * The object's own material, as passed to the constructor; its faces take the parent
	 * FDSObject's material instead.
	 */
	private final Material d_mat;

	public AInteriorFDSObjectProps(final FDSObject obj, final Material mat)
	{
		super(obj);

		d_mat = mat;
	}

	public Material getMaterial()
	{
		return d_mat;
	}
}
