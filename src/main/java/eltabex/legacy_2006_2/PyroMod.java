package eltabex.legacy_2006_2;

import java.awt.Color;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

import eltabex.Intl;
import eltabex.legacy_2006_2.domain.BNDFList;
import eltabex.legacy_2006_2.domain.BNDFRecord;
import eltabex.legacy_2006_2.domain.ElementList;
import eltabex.legacy_2006_2.domain.FDSComposite;
import eltabex.legacy_2006_2.domain.FDSObject;
import eltabex.legacy_2006_2.domain.FDSObjectManager;
import eltabex.legacy_2006_2.domain.Grid;
import eltabex.legacy_2006_2.domain.HeatDetector;
import eltabex.legacy_2006_2.domain.IsofList;
import eltabex.legacy_2006_2.domain.IsofRecord;
import eltabex.legacy_2006_2.domain.Material;
import eltabex.legacy_2006_2.domain.PL3DManager;
import eltabex.legacy_2006_2.domain.PL3DRecord;
import eltabex.legacy_2006_2.domain.PartRecord;
import eltabex.legacy_2006_2.domain.SlcfRecord;
import eltabex.legacy_2006_2.domain.SprkRecord;
import eltabex.legacy_2006_2.domain.ThcpRecord;
import eltabex.legacy_2006_2.domain.dependencies.DependencyTreeNode;
import eltabex.legacy_2006_2.io.PyroDataContainer;
import eltabex.legacy_2006_2.thunderheadeng.gui.ADomainObject;

import thunderheadeng.gui.Mediator;
import thunderheadeng.util.Events;

/**
 * A model of the 2006 version, as read from a model file of that version: its grids, materials, geometry tree,
 * particle classes, sprinklers, heat detectors and output records. It is converted to the current model by
 * eltabex.io.eltabexV4V5.Convert.
 */
public class PyroMod implements Mediator {
	private final Events d_events = new Events();
	private final ElementList<Grid> d_grids = new ElementList<Grid>();
	private final ElementList<Material> d_materials = new ElementList<Material>();
	private final ElementList<PartRecord> d_parts = new ElementList<PartRecord>();
	private final ElementList<HeatDetector> d_heatDetectors = new ElementList<HeatDetector>();
	private final ElementList<SlcfRecord> d_slcf = new ElementList<SlcfRecord>();
	private final ElementList<ThcpRecord> d_thcp = new ElementList<ThcpRecord>();
	private final BNDFList d_bndf = new BNDFList();
	private final IsofList d_isof = new IsofList();
	private final PL3DManager d_pl3d = new PL3DManager();
	private final List<SprkRecord> d_sprinklers = new ArrayList<SprkRecord>();
	private final FDSObjectManager d_objects = new FDSObjectManager(new FDSComposite(Intl.intl("Model")));
	private final SelectionModel d_selection = new SelectionModel();

	public PyroMod() {
		attach(d_objects.getRoot());
		for (ElementList<?> l : getLists())
			attach(l);
		attach(d_pl3d);
		for (String name : Arrays.asList(Material.INERT, Material.OPEN, Material.MIRROR))
			d_materials.taskAdd(new Material(name, Color.LIGHT_GRAY)).run();
	}

	/**
	 * Reads the model of a 2006 model file: after the version, a PyroDataContainer whose tree holds the model's
	 * objects. Each is filed by its type, wherever it is in the tree; geometry objects are added to the top of the
	 * geometry tree (a group brings its members), and materials replace the predefined ones of the same name.
	 * 
	 * @param clearHistory
	 *            not used: a model read from a file has no undo history.
	 */
	public void openModel(EltaBexObjectInputStream is, boolean clearHistory) throws IOException, ClassNotFoundException {
		PyroDataContainer c = (PyroDataContainer) is.readObject();
		pauseUpdates();
		file(c.getObjectGraph());
		resumeUpdates();
	}

	private void file(DependencyTreeNode n) {
		Object o = n.getObject();
		if (o instanceof Grid)
			d_grids.taskAdd((Grid) o).run();
		else if (o instanceof Material)
			d_materials.taskAdd((Material) o).run();
		else if (o instanceof PartRecord)
			d_parts.taskAdd((PartRecord) o).run();
		else if (o instanceof HeatDetector)
			d_heatDetectors.taskAdd((HeatDetector) o).run();
		else if (o instanceof SlcfRecord)
			d_slcf.taskAdd((SlcfRecord) o).run();
		else if (o instanceof ThcpRecord)
			d_thcp.taskAdd((ThcpRecord) o).run();
		else if (o instanceof BNDFRecord)
			d_bndf.taskAdd((BNDFRecord) o).run();
		else if (o instanceof IsofRecord)
			d_isof.taskAdd((IsofRecord) o).run();
		else if (o instanceof PL3DRecord)
			d_pl3d.taskRemove(d_pl3d.getPL3DRecord(), (PL3DRecord) o).run();
		else if (o instanceof SprkRecord) {
			attach(o);
			d_sprinklers.add((SprkRecord) o);
		} else if (o instanceof FDSObject)
			getObstructions().taskAdd((FDSObject) o, getObstructions().getMembers().size()).run();
		for (DependencyTreeNode c : n.getChildren())
			file(c);
	}

	private void attach(Object o) {
		if (o instanceof ADomainObject)
			((ADomainObject<PyroMod>) o).getDomains().add(this);
	}

	public ElementList<Grid> getGrids() {
		return d_grids;
	}

	public ElementList<Material> getMaterials() {
		return d_materials;
	}

	public ElementList<PartRecord> getPartList() {
		return d_parts;
	}

	public ElementList<HeatDetector> getHeatDetectors() {
		return d_heatDetectors;
	}

	public ElementList<SlcfRecord> getSlcfList() {
		return d_slcf;
	}

	public ElementList<ThcpRecord> getThcpList() {
		return d_thcp;
	}

	public BNDFList getBNDFList() {
		return d_bndf;
	}

	public IsofList getIsofList() {
		return d_isof;
	}

	public PL3DManager getPL3DManager() {
		return d_pl3d;
	}

	public List<SprkRecord> getSprinklers() {
		return d_sprinklers;
	}

	/** @return the model's lists of elements with IDs. */
	public List<ElementList<?>> getLists() {
		return Arrays.asList(d_grids, d_materials, d_parts, d_heatDetectors, d_slcf, d_thcp, d_bndf, d_isof);
	}

	public FDSObjectManager getFDSObjectManager() {
		return d_objects;
	}

	/** @return the top group of the geometry tree. */
	public FDSComposite getObstructions() {
		return d_objects.getRoot();
	}

	public Collection<FDSObject> getObstructionsUsing(Material m) {
		return d_objects.getObjectsUsing(m);
	}

	public SelectionModel getSelectionModel() {
		return d_selection;
	}

	/** @return the selected geometry objects. */
	public FDSObject[] getSelectedObstructionsArray() {
		List<FDSObject> sel = new ArrayList<FDSObject>();
		for (FDSObject o : d_objects.toArray())
			if (o.isSelected())
				sel.add(o);
		return sel.toArray(new FDSObject[sel.size()]);
	}

	/** Selects exactly the objects: geometry objects are marked selected, others go in the selection model. */
	public void setSelection(Collection<?> objs) {
		pauseUpdates();
		for (FDSObject o : getSelectedObstructionsArray())
			o.setSelected(false);
		d_selection.getSelected().clear();
		for (Object o : objs)
			if (o instanceof FDSObject)
				((FDSObject) o).setSelected(true);
			else
				d_selection.select(o);
		resumeUpdates();
	}

	@Override
	public Events getEvents() {
		return d_events;
	}

	@Override
	public void pauseUpdates() {
		d_events.pause();
	}

	@Override
	public void pauseUpdates(boolean updateGUI) {
		d_events.pause();
	}

	@Override
	public boolean resumeUpdates() {
		return d_events.resume();
	}

	/** The selected objects that are not geometry objects (e.g. materials in a list). */
	public static class SelectionModel {
		private final Set<Object> d_selected = Collections.newSetFromMap(new IdentityHashMap<Object, Boolean>());

		public Set<Object> getSelected() {
			return d_selected;
		}

		public void select(Object o) {
			d_selected.add(o);
		}

		public void deselect(Object o) {
			d_selected.remove(o);
		}
	}
}
