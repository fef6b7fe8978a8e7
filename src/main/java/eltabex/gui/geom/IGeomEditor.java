package eltabex.gui.geom;

import java.util.Collection;

import eltabex.domain.IPyroGeomSrc;

import thunderheadeng.geometry.objs.IGeom;
import thunderheadeng.gui.guiPanel;

/**
 * Edits the geometry of one or several model objects. With several objects the fields show what they share and an
 * empty field keeps each object's own value.
 */
public interface IGeomEditor<G extends IGeom> {
	/** @return the name of the kind of geometry, e.g. a tab title. */
	String getGeomName();

	guiPanel getPanel();

	/** @return the names of the geometry's faces, in face order. */
	String[] getFaceNames();

	/** @return the number of faces, or -1 if the entries do not make a geometry yet. */
	int getNumFaces();

	/** @return the face order of geom's faces as the editor names them, or null for the natural order. */
	int[] getFaceOrder(IGeom geom);

	boolean validateData(Collection<? extends IPyroGeomSrc> geoms, boolean showErrors, boolean showCorrections);

	void load(Collection<? extends IPyroGeomSrc> geoms);

	/** Writes the entries into the objects' geometry (through setGeom). */
	void save(Collection<? extends IPyroGeomSrc> geoms);
}
