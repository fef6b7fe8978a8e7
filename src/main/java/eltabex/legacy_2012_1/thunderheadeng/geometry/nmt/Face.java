package eltabex.legacy_2012_1.thunderheadeng.geometry.nmt;

import java.util.Collections;
import java.util.List;

import javax.vecmath.Vector4d;

/**
 * A planar face of a {@link Model}: an outer loop and holes, counter-clockwise around the plane's normal; groups
 * name the property group the face belongs to.
 */
public class Face {
	public final List<FaceLoop> edgeLoops;
	public final int[] groups;
	public final Vector4d plane;

	public Face(List<FaceLoop> edgeLoops, int group, Vector4d plane) {
		this.edgeLoops = Collections.unmodifiableList(edgeLoops);
		this.groups = new int[] { group };
		this.plane = plane;
	}
}
