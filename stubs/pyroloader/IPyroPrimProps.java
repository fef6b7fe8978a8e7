// Stand-in for the host program's loader API interface pyroloader.IPyroPrimProps (not available): written from its callers.
package pyroloader;

import java.awt.Color;

/** Display properties of a primitive. */
public interface IPyroPrimProps {
	Color getColor();

	double getPointSize();

	double getEdgeWidth();

	int getEdgeStipple();

	/** @return the primitive's surface, or null. */
	IPyroSurface getMaterial();
}
