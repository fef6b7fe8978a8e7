package eltabex.legacy_2012_1.domain.rasterization;

import java.io.Serializable;

/** How objects are rasterized into FDS blocks: whether identical objects share blocks, and blocks are grouped. */
public class RasterizationOptions implements Serializable {
	static final long serialVersionUID = 1L;

	public boolean mergeIdentical;
	public boolean geomGroups = true;

	public RasterizationOptions(boolean mergeIdentical, boolean geomGroups) {
		this.mergeIdentical = mergeIdentical;
		this.geomGroups = geomGroups;
	}

	public eltabex.domain.rasterization.RasterizationOptions toCurrent() {
		return new eltabex.domain.rasterization.RasterizationOptions(mergeIdentical, geomGroups);
	}
}
