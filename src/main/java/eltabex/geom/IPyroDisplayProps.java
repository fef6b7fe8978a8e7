package eltabex.geom;

import eltabex.domain.rasterization.FDSRasterization;

import thunderheadeng.scene3d.geom.IDisplayProps;

/**
 * Display properties and context for a single pass of a scene
 */
public interface IPyroDisplayProps extends IDisplayProps {
	
	
	// PYRO-EXTENSION TO IDISPLAYPROPS
	
	/**
	 * Read-only access to display-rasterization parameters.
	 */
	FDSRasterization getRasterizer();
	
	/**
	 * Whether holes should be used to represent gaps
	 */
	boolean getCutHoles();
}
