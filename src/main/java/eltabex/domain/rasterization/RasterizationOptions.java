package eltabex.domain.rasterization;

import java.io.Serializable;

/**
 * How objects are turned into FDS blocks.
 */
public class RasterizationOptions implements Serializable {
	static final long serialVersionUID = 1L;

	/** Objects with the same properties are rasterized together, so their blocks merge. */
	public boolean mergeIdentical;
	/** The blocks of an object stay one object (a geometry group) rather than a group of objects. */
	public boolean geomGroups = true;

	public RasterizationOptions() {
	}

	public RasterizationOptions(boolean mergeIdentical, boolean geomGroups) {
		this.mergeIdentical = mergeIdentical;
		this.geomGroups = geomGroups;
	}
}
