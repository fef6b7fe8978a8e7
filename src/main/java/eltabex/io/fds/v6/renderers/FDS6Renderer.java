/*
 * Builds the FDS 6 text of a model in one pass over its objects. Each renderer claims classes, and
 * every enabled object goes to each renderer claiming one of its classes, which notes dependencies
 * and per-file values. Then the per-file records are written, followed by each renderer's objects
 * in list order, which fixes the record order. The name map, pin renderer, quantity map, species
 * renderer and vent-name map are shared between renderers. The model's additional records follow
 * the generated ones, and their IDs are reserved first.
 */
package eltabex.io.fds.v6.renderers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import eltabex.PyroMod;
import eltabex.domain.Composite;
import eltabex.domain.Grid;
import eltabex.domain.IPyroObject;
import eltabex.domain.SimParams;
import eltabex.domain.boundcond.surf.Surface;
import eltabex.domain.dependencies.DepSnapshot;
import eltabex.domain.geom.Vent;
import eltabex.geom.Geometry;
import eltabex.io.fds.FDSEnabledFilter;
import eltabex.io.fds.FDSGrammar;
import eltabex.io.fds.FDSParseRecord;
import eltabex.io.fds.FDSRenderProps;
import eltabex.io.fds.FDSRenderer;
import eltabex.io.fds.FDSStringRenderer;
import eltabex.io.fds.v6.QuantityMap;

import thunderheadeng.units.UnitPoint3D;

/**
 * Writes a model as FDS 6 input: the records of its objects in FDS's order, then its additional records and
 * <code>&TAIL /</code>.
 */
public class FDS6Renderer extends FDSRenderer {

	public FDS6Renderer(PyroMod mod) {
		super(mod);
	}

	@Override
	public String renderString(FDSRenderProps props) {
		PyroMod mod = getModel();
		FDSStringRenderer rr = new FDSStringRenderer(props);
		String additional = mod.getUnprocessedRecords();
		FDSNameMap names = new FDSNameMap();
		// IDs already used by the additional records are reserved before any renderer generates
		// one.
		for (FDSParseRecord rec : FDSGrammar.parse(additional, null, null, null, null))
			if (rec.get("ID") instanceof String) // DEVC and CTRL records share their IDs
				names.registerName(rec.getType().equals("CTRL") ? "DEVC" : rec.getType(), (String) rec.get("ID"));

		PinConnectionRenderer pins = new PinConnectionRenderer(names);
		QuantityMap quantities = new QuantityMap();
		ExSpecRenderer specs = new ExSpecRenderer(names, pins);
		MaterialRenderer matls = new MaterialRenderer();
		SurfRenderer surfs = new SurfRenderer(names, pins);
		Map<Vent, String> ventNames = new HashMap<Vent, String>();
		// This list order is the order of the record groups in the output.
		List<AFDS6Renderer> renderers = Arrays.asList(new GridRenderer(), specs, new ReactionRenderer(), matls,
			surfs, new PartRenderer(pins), new ZoneRenderer(), new ObstRenderer(mod, pins), new HoleRenderer(mod, pins),
			new VentRenderer(pins, names, specs, ventNames), new InitRenderer(specs), new PartCloudRenderer(),
			new HvacRenderer(names, pins, ventNames), pins, new StatisticsRenderer(names, quantities),
			new SlcfRenderer(quantities), new BndfRenderer(quantities), new IsofRenderer(quantities),
			new ProfRenderer(quantities, matls), new Plot3dRenderer(quantities), new EvacRenderer());

		List<Grid> grids = mod.getGridManager().flatten();
		// Pin connections default to the centre of the first mesh; with no mesh, no default is
		// set.
		if (!grids.isEmpty())
			pins.setDefaultLocation(new UnitPoint3D(grids.get(0).getBounds().getCenter(), Geometry.LU));
		SingletonRecords singles = new SingletonRecords();
		SimParams.Time time = mod.getSimParams().getTime();
		singles.timeRec.setValue("T_BEGIN", time.getStartTime(), false);
		singles.timeRec.setValue("T_END", time.getStopTime());

		// Linked so that rendering follows the renderer list.
		Map<AFDS6Renderer, List<IPyroObject>> objs = new LinkedHashMap<AFDS6Renderer, List<IPyroObject>>();
		Map<AFDS6Renderer, Set<Class<? extends IPyroObject>>> types =
			new HashMap<AFDS6Renderer, Set<Class<? extends IPyroObject>>>();
		for (AFDS6Renderer r : renderers) {
			objs.put(r, new ArrayList<IPyroObject>());
			types.put(r, new HashSet<Class<? extends IPyroObject>>());
			r.getPyroTypes(types.get(r));
		}
		DepSnapshot deps = mod.getDependencies();
		FDSEnabledFilter<IPyroObject> enabled = new FDSEnabledFilter<IPyroObject>();
		for (IPyroObject o : modelObjects(mod)) {
			// The PLOT3D object is kept even when disabled, but an object under a disabled group
			// is always skipped.
			if (!enabled.test(o) && o != mod.getPlot3d() || !groupsEnabled(o))
				continue;
			for (AFDS6Renderer r : renderers)
				for (Class<? extends IPyroObject> c : types.get(r))
					if (c.isInstance(o)) {
						r.markDependency(deps, o, false);
						r.fillSingletonRecords(singles, o);
						objs.get(r).add(o);
						break;
					}
		}
		// Materials used by surfaces are added to the material list after dispatch, so they never
		// pass through markDependency or fillSingletonRecords.
		for (IPyroObject s : objs.get(surfs))
			objs.get(matls).addAll(SurfRenderer.getMaterials((Surface) s));
		// The singleton records come before every object record.
		singles.render(rr);
		for (AFDS6Renderer r : renderers)
			r.render(rr, objs.get(r));
		// pins is in the list too, so this is a second doneRendering call, made after every
		// renderer has run.
		pins.doneRendering(rr);

		StringBuilder sb = new StringBuilder(rr.toString());
		// Blank additional text adds nothing; otherwise it is made to end in a newline before the
		// TAIL record.
		if (!additional.trim().isEmpty())
			sb.append('\n').append(additional).append(additional.endsWith("\n") ? "" : "\n");
		return sb.append("\n&TAIL /\n").toString();
	}

	/** @return true if no group holding the object is disabled for output. */
	private static boolean groupsEnabled(IPyroObject o) {
		// Walks every ancestor, not just the direct parent.
		for (IPyroObject p = o.getParent(); p != null; p = p.getParent())
			if (!p.isEnabled())
				return false;
		return true;
	}

	/** @return the objects of the model's lists (not the groups), and its single objects. */
	private static List<IPyroObject> modelObjects(PyroMod mod) {
		List<IPyroObject> all = new ArrayList<IPyroObject>();
		// The linked set keeps this order and drops any list that getMembers returns again.
		Set<Composite<?>> lists = new java.util.LinkedHashSet<Composite<?>>(Arrays.asList(mod.getGridManager(),
			mod.getExSpecList(), mod.getReactions(), mod.getSurfaceMgr(), mod.getPartList(), mod.getZones(),
			mod.getHvacList(), mod.getDevices(), mod.getBridges(), mod.getPersList(), mod.getExitList(),
			mod.getCorrList(), mod.getDoorList(), mod.getEntrList(), mod.getEvacList(), mod.getEvhoList(),
			mod.getEvssList(), mod.getSlcfList(), mod.getIsofList(), mod.getProfList(), mod.getStatistics(),
			mod.getObstructions()));
		lists.addAll(mod.getMembers());
		for (Composite<?> list : lists)
			for (IPyroObject o : list.flatten(IPyroObject.class))
				if (!(o instanceof Composite))
					all.add(o);
		// These two single objects are added unconditionally; renderString applies the enabled
		// filter.
		all.add(mod.getPlot3d());
		all.add(mod.getBoundaries());
		return all;
	}
}
