package eltabex.legacy_2012_1.domain.rasterization;

import eltabex.legacy_2012_1.thunderheadeng.scene3d.geom.IPrimProps;

/** Makes the blocks of a kind of object: here, how a block face is displayed. */
public interface IFragGenerator {
	IPrimProps generateDisplayProps(FaceProps face);
}
