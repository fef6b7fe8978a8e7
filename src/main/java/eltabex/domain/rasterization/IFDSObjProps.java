package eltabex.domain.rasterization;

/**
 * What the rasterization needs to know of an FDS object.
 */
public interface IFDSObjProps {
	/** @return the properties of the object's face with the given index. */
	FaceProps getFace(int face);

	/** @return the generator of the object's FDS blocks. */
	IFragGenerator getFragGenerator(RasterizationOptions options);

	/** @return true if a part thinner than a cell is made one cell thick rather than dropped. */
	boolean thickenEnabled();
}
