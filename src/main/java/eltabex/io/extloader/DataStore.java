/*
 * Loads a model file into a single PyroMod and exposes it through the pyroloader interfaces as
 * wrapper objects. One of the read methods must run first, because it stores the load options that
 * initApp, include, getDisplayProps and the wrappers all consult. After loading, getGeomObjs and
 * getSurfaces build GeomSrcWrapper and SurfWrapper objects. Those wrappers call back into this
 * store, so each geometry, surface and point is converted once and then reused from the caches
 * held here. Files in a current version load directly; older versions are read by a legacy reader
 * and converted with fromLegacy.
 */
package eltabex.io.extloader;

import java.awt.Component;
import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CancellationException;

import javax.vecmath.Point3d;

import pyroloader.IPyroDataStore;
import pyroloader.IPyroGeom;
import pyroloader.IPyroGeomSrc;
import pyroloader.IPyroSurface;
import pyroloader.PyroLoadOptions;
import pyroloader.PyroPoint3d;

import eltabex.Intl;
import eltabex.PyroMod;
import eltabex.EltaBex;
import eltabex.domain.Grid;
import eltabex.domain.IPyroObject;
import eltabex.domain.boundcond.surf.Surface;
import eltabex.domain.geom.GenericGeomSrc;
import eltabex.domain.geom.IHole;
import eltabex.domain.geom.IModelObj;
import eltabex.domain.geom.IObstruction;
import eltabex.domain.geom.Vent;
import eltabex.domain.rasterization.FDSRasterization;
import eltabex.geom.IPyroDisplayProps;
import eltabex.io.ImportFDSFile;
import eltabex.io.EltaBexObjectInputStream;

import thunderheadeng.geometry.objs.IGeom;
import thunderheadeng.util.Warning;
import thunderheadeng.util.WarningReport;

public class DataStore implements IPyroDataStore
{
	private final PyroMod d_model = new PyroMod(true);
	/**
	 * Keyed by object identity, so each distinct geometry instance gets its own wrapper even when
	 * another instance compares equal to it.
	 */
	private final Map<IGeom, IPyroGeom> d_geomMap =
			new IdentityHashMap<IGeom, IPyroGeom>();
	private final Map<Surface, IPyroSurface> d_surfMap = 
			new IdentityHashMap<Surface, IPyroSurface>();
	/**
	 * Keyed by value equality, so points with equal coordinates share one PyroPoint3d, for example
	 * the same corner reached from two faces.
	 */
	private final Map<Point3d, PyroPoint3d> d_pMap =
			new HashMap<Point3d, PyroPoint3d>();
	/**
	 * Assigned by each read call and null before the first one.
	 */
	private PyroLoadOptions d_loadOptions;

	public DataStore() {
	}

	@Override public String getEltaBexRevision() {
		return "2014.2.0807";
	}

	/**
	 * Reads its arguments from d_loadOptions, which is why both read methods assign the options
	 * before calling this.
	 */
	private void initApp() {
		@SuppressWarnings("unused")
		EltaBex app = new EltaBex(
				d_loadOptions.getAppName(),
				d_loadOptions.getInstallDir(),
				d_loadOptions.getActiveFrame());
	}

	@Override public void readEltaBex(String fName, final PyroLoadOptions opt)
		throws Exception
	{
		readEltaBex(null, fName, opt);
	}
	@Override public void readEltaBex(
			Component owner,
			String fName,
			final PyroLoadOptions loadOpt)
		throws Exception
	{
		// The cut-holes option sets the model's geometry-search flag before anything is read from
		// the file.
		d_model.updateGeomSearchesEnabled(loadOpt.cutHoles());
		d_loadOptions = loadOpt;
		initApp();

		InputStream inStream = null;
		try {
			String[] colNames = {Intl.intl("Record"), Intl.intl("Action")};
			WarningReport warnReport = new WarningReport(
					Warning.class, Warning.getWarningInfoTypes(), colNames, 0);

			inStream = new BufferedInputStream(new FileInputStream(fName));
			EltaBexObjectInputStream is = new EltaBexObjectInputStream(inStream);
			// Current versions load straight into d_model. Otherwise the version number picks the
			// legacy reader: 20 or above uses the legacy_2012_1 reader, and anything below 20 uses
			// the legacy_2006_2 reader.
			if (is.canOpenVersion()) {
				d_model.openModel(is, true);
			} else {

				// Older file formats are reopened with the matching legacy reader
				if (is.getVersion() >= 20) {
					// The file is reopened so the legacy reader starts from its first byte;
					// inStream now refers to the new stream, which the finally block closes.
					inStream.close();
					inStream = new BufferedInputStream(new FileInputStream(fName));
					eltabex.legacy_2012_1.io.EltaBexObjectInputStream isLeg = 
							new eltabex.legacy_2012_1.io.EltaBexObjectInputStream(
								inStream, Collections.EMPTY_SET);
					eltabex.legacy_2012_1.PyroMod oldModel
						= new eltabex.legacy_2012_1.PyroMod();
					oldModel.openModel(isLeg, true);

					// Converts the legacy model into d_model and collects any conversion warnings
					// in warnReport.
					d_model.fromLegacy(null, oldModel, warnReport);
				} else {
					inStream.close();
					inStream = new BufferedInputStream(new FileInputStream(fName));
					eltabex.legacy_2006_2.EltaBexObjectInputStream isLeg = 
							new eltabex.legacy_2006_2.EltaBexObjectInputStream(inStream);
					eltabex.legacy_2006_2.PyroMod oldModel
						= new eltabex.legacy_2006_2.PyroMod();
					oldModel.openModel(isLeg, true);

					d_model.fromLegacy(null, oldModel, warnReport);
				}
			}
		} catch (Exception ex) {
			throw ex;
		} finally {
			if (inStream != null)
				inStream.close();
		}

	}

	@Override public void readFDS(String fName, final PyroLoadOptions opt)
		throws Exception
	{
		readFDS(null, fName, opt);
	}
	@Override public void readFDS(
			Component owner,
			String fName,
			final PyroLoadOptions loadOpt)
		throws Exception
	{
		d_model.updateGeomSearchesEnabled(loadOpt.cutHoles());
		d_loadOptions = loadOpt;
		initApp();

		boolean changed =
			ImportFDSFile.readFDSFile(owner, null, fName, d_model, false);
		// A false result from the import reaches the caller as a CancellationException rather than
		// a normal return.
		if (!changed)
			throw new CancellationException();
	}

	public PyroMod getModel() {
		return d_model;
	}

	@Override public IPyroDisplayProps getDisplayProps() {
		// Builds a new object on each call; getCutHoles reads the current load options every time
		// instead of keeping a copied value.
		return new IPyroDisplayProps() {
			@Override public boolean getCutHoles() {
				return d_loadOptions.cutHoles();
			}
			public double getCurveError() {
				return 0.1;
			}
			public double getFaceError() {
				return 0.1;
			}
			@Override public FDSRasterization getRasterizer() {
				return null;
			}
		};
	}

	/**
	 * Lists every surface from the flattened surface manager, reusing cached wrappers through
	 * getSurface.
	 */
	@Override public Collection<IPyroSurface> getSurfaces() {
		List<IPyroSurface> surfaces = new ArrayList<IPyroSurface>();

		for (Surface s: d_model.getSurfaceMgr().flatten()) {
			surfaces.add(getSurface(s));
		}

		return surfaces;
	}

	/**
	 * Returns the cached wrapper for this surface instance, creating and storing one on the first
	 * request.
	 */
	public IPyroSurface getSurface(Surface s) {
		IPyroSurface ret = d_surfMap.get(s);
		if (ret == null) {
			ret = new SurfWrapper(this, s);
			d_surfMap.put(s, ret);
		}
		return ret;
	}

	@Override public IPyroGeom getGeom(IGeom g) {
		IPyroGeom ret = d_geomMap.get(g);
		if (ret == null) {
			ret = new GeomWrapper(this, g);
			d_geomMap.put(g, ret);
		}
		return ret;
	}

	public PyroPoint3d getPoint(Point3d p) {
		PyroPoint3d ret = d_pMap.get(p);
		if (ret == null) {
			ret = new PyroPoint3d(p.x, p.y, p.z);
			d_pMap.put(p, ret);
		}
		return ret;
	}

	/**
	 * Converts each point through the cache and keeps the input order; an empty argument list
	 * gives an empty array.
	 */
	public PyroPoint3d[] getPoints(Point3d ... points) {
		PyroPoint3d[] ret = new PyroPoint3d[points.length];
		for (int i=0; i < points.length; i++) {
			ret[i] = getPoint(points[i]);
		}
		return ret;
	}

	public PyroLoadOptions getLoadOptions() {
		return d_loadOptions;
	}

	/**
	 * Counts the members of the given class after the obstruction tree is flattened.
	 */
	private int count(Class<? extends IModelObj> cls) {
		return d_model.getObstructions().flatten(cls).size();
	}

	public void printSummary(PrintStream out) {
		out.println("Num Grids: " + d_model.getGridManager().flatten().size());
		out.println("Num Generic: " + count(GenericGeomSrc.class));
		out.println("Num Vents: " + count(Vent.class));
		out.println("Num Obstructions: " + count(IObstruction.class));
		out.println("Num Holes: " + count(IHole.class));
	}

	/**
	 * The capacity is the grid count plus the top-level obstruction count, which is an upper bound
	 * because filtered objects are skipped. Grids come first, then top-level obstructions; nested
	 * members are reached later through GeomSrcWrapper.getChildren.
	 */
	@Override public Collection<IPyroGeomSrc> getGeomObjs() {
		List<IPyroGeomSrc> ret = new ArrayList<IPyroGeomSrc>(
				d_model.getGridManager().flatten().size() +
				d_model.getObstructions().getMembers().size());
		for (Grid g: d_model.getGridManager().flatten()) {
			if (!include(g))
				continue;

			ret.add(new GeomSrcWrapper(this, g));
		}

		for (IPyroObject obs: d_model.getObstructions().getMembers()) {
			if (!include(obs))
				continue;

			ret.add(new GeomSrcWrapper(this, obs));
		}

		return ret;
	}

	/**
	 * True for enabled objects, or for any object when the options ask for disabled ones too; it
	 * needs a prior read call for the options.
	 */
	public boolean include(IPyroObject obs) {
		return (obs.isEnabled() || d_loadOptions.includeDisabled());
	}
}
