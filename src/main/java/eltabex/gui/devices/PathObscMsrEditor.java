/*
 * Edits a beam detector, whose only editable data is the line it measures along. There is no data
 * panel, load and save do nothing, and a line segment editor handles the geometry.
 */
package eltabex.gui.devices;

import java.awt.Component;

import eltabex.Intl;
import eltabex.domain.devices.measurers.PathObscurationMeasurer;
import eltabex.geom.Geometry;
import eltabex.gui.geom.IGeomEditor;
import eltabex.gui.geom.LineSegEditor;

import thunderheadeng.geometry.objs.IGeom;
import thunderheadeng.gui.guiPanel;
import thunderheadeng.units.UnitLineSeg3D;

/**
 * Editor of beam detectors: the path obscuration along the line between two points (the quantity is fixed; the
 * line is the location).
 */
public class PathObscMsrEditor extends ADevcEditor<PathObscurationMeasurer> {
	public PathObscMsrEditor() {
	}

	@Override
	public String getDesc() {
		return Intl.intl("Beam Detector");
	}

	@Override
	public String getDefName() {
		return Intl.intl("BEAM");
	}

	@Override
	public PathObscurationMeasurer create() {
		// A new beam runs from the origin one unit along +X, in the model's length unit.
		return new PathObscurationMeasurer("", new UnitLineSeg3D(0, 0, 0, 1, 0, 0, Geometry.LU));
	}

	@Override
	public void load(PathObscurationMeasurer obj) {
	}

	@Override
	public void save(PathObscurationMeasurer obj) {
	}

	@Override
	public guiPanel getDataPanel() {
		return null;
	}

	@Override
	public IGeomEditor<? extends IGeom> createGeomEditor() {
		// The line segment editor is the only place a beam's data changes.
		return new LineSegEditor();
	}

	@Override
	public boolean validateData(Component parent, PathObscurationMeasurer obj, boolean showMsg, boolean focus) {
		return true;
	}
}
