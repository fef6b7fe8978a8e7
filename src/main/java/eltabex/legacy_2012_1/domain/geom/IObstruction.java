package eltabex.legacy_2012_1.domain.geom;

import eltabex.legacy_2012_1.domain.boundcond.surf.Surface;
import eltabex.legacy_2012_1.thunderheadeng.geometry.objs.IGeom;
import eltabex.legacy_2012_1.thunderheadeng.units.UnitDouble;
import eltabex.legacy_2012_1.thunderheadeng.util.IObjectFilter;

/** A solid object with a surface on each face. */
public interface IObstruction extends FDSObject {
	/** @return the mass per volume, or null to take the surface's. */
	UnitDouble getBulkDensity();

	void setBulkDensity(UnitDouble density);

	int getNumFaces();

	/** @return true if the option (a bit of the object's flags) is set. */
	boolean getOptions(int option);

	void setOptions(int options, boolean enable);

	/** @return the options that are set, ORed together. */
	int getSetOptions();

	/** @return the filter of the surfaces an obstruction cannot have. */
	IObjectFilter<Surface> getSurfFilter();

	/** @return one surface for all faces, or one per face. */
	Surface[] getSurfaces();

	void setSurfaces(Surface[] surfaces);

	TexOrigin getTextureOrigin();

	void setTextureOrigin(TexOrigin origin);

	@Override
	IGeom getGeom();

	Object clone();
}
