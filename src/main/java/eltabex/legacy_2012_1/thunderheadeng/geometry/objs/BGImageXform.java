package eltabex.legacy_2012_1.thunderheadeng.geometry.objs;

import java.io.Serializable;

import javax.vecmath.Point2d;
import javax.vecmath.Point3d;

/**
 * Placement of a background image: the image point anchorImage lies at anchorModel; the image points aImage and
 * bImage are distABModel apart in the model, and their direction makes abAngle (radians) with x.
 */
public class BGImageXform implements Serializable {
	static final long serialVersionUID = 1L;

	public final Point2d anchorImage;
	public final Point3d anchorModel;
	public final Point2d aImage, bImage;
	public final double distABModel, abAngle;

	public BGImageXform(Point2d anchorImage, Point3d anchorModel, Point2d aImage, Point2d bImage, double distABModel,
			double abAngle) {
		this.anchorImage = anchorImage;
		this.anchorModel = anchorModel;
		this.aImage = aImage;
		this.bImage = bImage;
		this.distABModel = distABModel;
		this.abAngle = abAngle;
	}
}
