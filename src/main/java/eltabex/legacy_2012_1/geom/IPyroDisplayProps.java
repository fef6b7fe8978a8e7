package eltabex.legacy_2012_1.geom;

import eltabex.legacy_2012_1.domain.rasterization.FDSRasterization;

import thunderheadeng.scene3d.geom.IDisplayProps;

/** How the model's objects are displayed: whether holes are cut, and the rasterizer showing objects as blocks. */
public interface IPyroDisplayProps extends IDisplayProps {
	boolean getCutHoles();

	/** @return the rasterizer, or null to show the objects as they are. */
	FDSRasterization getRasterizer();
}
