package eltabex.legacy_2012_1.domain;

import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import eltabex.legacy_2012_1.geom.IGeomSource;
import eltabex.legacy_2012_1.thunderheadeng.geometry.AABox;
import eltabex.legacy_2012_1.thunderheadeng.geometry.objs.IGeom;
import eltabex.legacy_2012_1.thunderheadeng.geometry.search.ITest;
import eltabex.legacy_2012_1.thunderheadeng.scene3d.geom.DisplayGeom;
import eltabex.legacy_2012_1.thunderheadeng.scene3d.picking.IBoxCollector;
import eltabex.legacy_2012_1.thunderheadeng.scene3d.picking.IIsectCollector;
import eltabex.legacy_2012_1.thunderheadeng.scene3d.picking.IIsectFilter;

import thunderheadeng.geometry.ConvexHull;
import thunderheadeng.scene3d.geom.IDisplayProps;

/** A 2012 model object with geometry: shown in the view and picked there. */
public interface IPyroGeomSrc extends IPyroObject, IGeomSource {
	IGeom getGeom();

	/** @param finalPass true when the edit is done (the geometry is then stored in its final form). */
	void setGeom(IGeom geom, boolean finalPass);

	void setVisible(boolean visible);

	DisplayGeom getDisplayGeom(IDisplayProps props);

	/** Adds the object if the filter accepts it. */
	void getAll(IBoxCollector collector, IIsectFilter filter);

	/** Adds the object if the filter accepts it and its geometry is partly inside the hull. */
	void pickBox(IBoxCollector collector, IIsectFilter filter, ConvexHull hull);

	/** Reports where the ray from start towards end meets the object's geometry. */
	void pickPoints(IIsectCollector collector, IIsectFilter filter, Point3d start, Point3d end, Vector3d dir,
			ITest<AABox> test);
}
