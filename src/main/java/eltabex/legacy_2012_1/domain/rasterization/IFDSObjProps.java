package eltabex.legacy_2012_1.domain.rasterization;

/** What the rasterizer needs of an object: the props of its faces, its block maker, and whether it is thickened. */
public interface IFDSObjProps {
	FaceProps getFace(int face);

	IFragGenerator getFragGenerator(RasterizationOptions options);

	/** @return true if a thin object is still given blocks (at least one cell thick). */
	boolean thickenEnabled();
}
