package eltabex.legacy_2012_1.thunderheadeng.scene3d.geom;

import java.awt.Color;

import thunderheadeng.util.Pair;

/** The look of a face: its diffuse colour and the file of its texture (null if none). */
public interface IMaterial {
	Pair<Color, String> getDiffuse();
}
