// Stand-in for the host program's loader API interface pyroloader.IPyroDataStore (not available): written from its callers.
package pyroloader;

import java.awt.Component;
import java.util.Collection;

import thunderheadeng.geometry.objs.IGeom;
import thunderheadeng.scene3d.geom.IDisplayProps;

/**
 * A plug-in that reads a model (a model file or an FDS file) for the host program and hands out its surfaces and
 * geometry objects.
 */
public interface IPyroDataStore {
	/** @return the version of the program the plug-in comes from. */
	String getEltaBexRevision();

	void readEltaBex(String fName, PyroLoadOptions opt) throws Exception;

	/** Reads a model file; <code>owner</code> (may be null) parents any dialog. */
	void readEltaBex(Component owner, String fName, PyroLoadOptions opt) throws Exception;

	void readFDS(String fName, PyroLoadOptions opt) throws Exception;

	/** Imports an FDS input file; <code>owner</code> (may be null) parents any dialog. */
	void readFDS(Component owner, String fName, PyroLoadOptions opt) throws Exception;

	/** @return the context the geometry was built with. */
	IDisplayProps getDisplayProps();

	/** @return the model's surfaces. */
	Collection<IPyroSurface> getSurfaces();

	/** @return the model's top-level geometry objects (meshes and top-level model objects). */
	Collection<IPyroGeomSrc> getGeomObjs();

	/** @return the host's view of the geometry <code>g</code>. */
	IPyroGeom getGeom(IGeom g);
}
