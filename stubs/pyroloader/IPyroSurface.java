// Stand-in for the host program's loader API interface pyroloader.IPyroSurface (not available): written from its callers.
package pyroloader;

import java.awt.Color;

/** A surface (boundary condition) of the model with its appearance. */
public interface IPyroSurface {
	String getName();

	Color getColor();

	/** @return width and height (m) the diffuse texture covers. */
	double[] getDimensions();

	/** @return the diffuse texture, or null. */
	PyroTexture getDiffuseTexture();
}
