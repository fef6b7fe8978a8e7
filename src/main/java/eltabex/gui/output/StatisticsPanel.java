/*
 * Edits one measurement statistic: where it is taken, which statistics are computed and, for a
 * solid quantity, over which surfaces. init loads a statistic, or null to blank and disable the
 * panel. It chooses the geometry card from the class of the statistic's geometry and ticks its
 * statistics. kindChanged switches the card and calls updateStats, which enables only the check
 * boxes the quantity and the geometry kind both allow. validateData checks the entries of the kind
 * chosen. preview writes the entries straight into a statistic; commit writes them through an
 * EditTask that undo reverses. d_stat is the state these methods share.
 */
package eltabex.gui.output;

import java.awt.CardLayout;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.vecmath.Point3d;

import eltabex.Intl;
import eltabex.PyroMod;
import eltabex.domain.Grid;
import eltabex.domain.boundcond.surf.Surface;
import eltabex.domain.output.IMeasurementStat;
import eltabex.domain.output.SolidMsrStat;
import eltabex.domain.output.StatGeom;
import eltabex.domain.quantity.QuantityOutput;
import eltabex.geom.Geometry;
import eltabex.gui.comboboxes.PyroComboBox;
import eltabex.gui.geom.AARectangleEditor;
import eltabex.gui.geom.Point3DPanel;

import thunderheadeng.geometry.objs.AABoxGeom;
import thunderheadeng.geometry.objs.AARectangle;
import thunderheadeng.geometry.objs.IGeom;
import thunderheadeng.geometry.objs.Point;
import thunderheadeng.gui.GridBagHelper;
import thunderheadeng.gui.IEditor;
import thunderheadeng.gui.TitleSeparator;
import thunderheadeng.gui.guiCheckBox;
import thunderheadeng.gui.guiComboBox;
import thunderheadeng.gui.guiDialog;
import thunderheadeng.gui.guiLabel;
import thunderheadeng.gui.guiPanel;
import thunderheadeng.units.UnitPoint3D;
import thunderheadeng.util.AUndoableTask;

/**
 * Edits a statistic: where it is taken (a point, a plane, a volume or a whole mesh), which statistics FDS computes
 * and, for a solid quantity, over which surfaces.
 */
public class StatisticsPanel extends guiPanel implements IEditor<IMeasurementStat> {
	/**
	 * STATS, d_stats and the constructor's names array share indexes and must stay in the same
	 * order. The layout puts three boxes in each row, so the length has to stay a multiple of
	 * three (nine now).
	 */
	private static final int[] STATS = { QuantityOutput.STAT_MIN, QuantityOutput.STAT_MAX, QuantityOutput.STAT_MEAN,
			QuantityOutput.STAT_VOLUME_MEAN, QuantityOutput.STAT_MASS_MEAN, QuantityOutput.STAT_VOLUME_INTEGRAL,
			QuantityOutput.STAT_AREA_INTEGRAL, QuantityOutput.STAT_SURFACE_INTEGRAL, QuantityOutput.STAT_TIME_INTEGRAL };
	/**
	 * These indexes follow the order of d_kind's items and are also the card names, because
	 * kindChanged shows the card named by the selected index.
	 */
	private static final int POINT = 0, PLANE = 1, VOLUME = 2, MESH = 3;

	private final PyroMod d_mod;
	private final guiLabel d_quantity = new guiLabel("");
	private final guiComboBox<String> d_kind = new guiComboBox<>(new String[] { Intl.intl("Point"), Intl.intl("Plane"),
			Intl.intl("Volume"), Intl.intl("Mesh") });
	private final CardLayout d_cards = new CardLayout();
	private final guiPanel d_geomPnl = new guiPanel(d_cards);
	private final Point3DPanel d_point = new Point3DPanel(Intl.intl("Location:"));
	private final AARectangleEditor d_plane = new AARectangleEditor(false);
	private final Point3DPanel d_min = new Point3DPanel(Intl.intl("Min:")), d_max = new Point3DPanel(Intl.intl("Max:"));
	private final PyroComboBox<Grid> d_mesh;
	private final guiCheckBox[] d_stats = new guiCheckBox[STATS.length];
	private final guiLabel d_surfLbl = new guiLabel(Intl.intl("Surfaces:"));
	private final JList<Surface> d_surfaces = new JList<>();
	private final JScrollPane d_surfScroll = new JScrollPane(d_surfaces);
	/**
	 * The statistic being edited, or null when there is none; updateStats and validateData read
	 * it.
	 */
	private IMeasurementStat d_stat;

	public StatisticsPanel(PyroMod mod) {
		d_mod = mod;
		d_mesh = new PyroComboBox<>(mod.getGridManager(), Grid.class);
		String[] names = { Intl.intl("Minimum"), Intl.intl("Maximum"), Intl.intl("Mean"), Intl.intl("Volume Mean"),
				Intl.intl("Mass Mean"), Intl.intl("Volume Integral"), Intl.intl("Area Integral"),
				Intl.intl("Surface Integral"), Intl.intl("Time Integral") };
		for (int i = 0; i < STATS.length; i++)
			d_stats[i] = new guiCheckBox(names[i]);
		d_surfaces.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		d_surfaces.setVisibleRowCount(5);
		// A change of the surface selection counts as a modification of the panel, like a change
		// to any other field.
		d_surfaces.addListSelectionListener(e -> guiPanel.fireModified(d_surfaces));

		// The card names "0" to "3" are the kind indexes written as strings.
		d_geomPnl.add(panel(d_point), "0");
		d_geomPnl.add(d_plane, "1");
		d_geomPnl.add(panel(d_min, d_max), "2");
		guiPanel meshPnl = new guiPanel();
		GridBagHelper mh = new GridBagHelper(meshPnl);
		mh.addRow(Intl.intl("Mesh:"), d_mesh);
		mh.finalizeRows();
		d_geomPnl.add(meshPnl, "3");
		d_kind.addItemListener(e -> kindChanged());

		GridBagHelper h = new GridBagHelper(this);
		h.addRow(Intl.intl("Quantity:"), d_quantity, GridBagHelper.REMAINING);
		h.addFilledRow(new TitleSeparator(Intl.intl("Geometry")));
		h.addIdentRow(Intl.intl("Type:"), d_kind);
		h.addIdentRow(d_geomPnl, GridBagHelper.REMAINING);
		h.addFilledRow(new TitleSeparator(Intl.intl("Statistics")));
		for (int i = 0; i < STATS.length; i += 3)
			h.addIdentRow(d_stats[i], d_stats[i + 1], d_stats[i + 2]);
		h.addRow(d_surfLbl, d_surfScroll, 1.0, GridBagHelper.REMAINING);
		h.finalizeRows();
		// The panel starts disabled and empty until a statistic is loaded.
		init(null);
	}

	private static guiPanel panel(Point3DPanel... pts) {
		guiPanel p = new guiPanel();
		GridBagHelper h = new GridBagHelper(p);
		for (Point3DPanel pt : pts)
			pt.addToPanel(h);
		h.finalizeRows();
		return p;
	}

	private void kindChanged() {
		// Math.max turns an index of -1 (nothing selected) into the point card.
		d_cards.show(d_geomPnl, Integer.toString(Math.max(0, d_kind.getSelectedIndex())));
		updateStats();
	}

	/** Enables the statistics FDS computes for the quantity over the kind of geometry chosen. */
	private void updateStats() {
		int allowed = 0;
		if (d_stat != null) {
			boolean solid = d_stat instanceof SolidMsrStat;
			int k = d_kind.getSelectedIndex();
			// The mask depends on the geometry kind. A point uses the 1D mask and a plane the 2D
			// mask. A volume or a mesh uses STAT_GAS_3D for gas, but STAT_SOLID_2D for a solid.
			// For example, a solid statistic over a volume enables only the bits its quantity's
			// outputTypes shares with STAT_SOLID_2D.
			int dims = k == POINT ? (solid ? QuantityOutput.STAT_SOLID_1D : QuantityOutput.STAT_GAS_1D)
					: k == PLANE ? (solid ? QuantityOutput.STAT_SOLID_2D : QuantityOutput.STAT_GAS_2D)
							: (solid ? QuantityOutput.STAT_SOLID_2D : QuantityOutput.STAT_GAS_3D);
			// With no statistic loaded, allowed stays 0 and every box is disabled.
			allowed = d_stat.getQuantity().get().outputTypes & dims;
		}
		for (int i = 0; i < STATS.length; i++)
			d_stats[i].setEnabled((allowed & STATS[i]) != 0);
	}

	@Override
	public guiPanel getEditorPanel() {
		return this;
	}

	@Override
	public void init(IMeasurementStat stat) {
		d_stat = stat;
		setEnabled(stat != null);
		// instanceof is false for null, so the surface controls are hidden when nothing is loaded.
		boolean solid = stat instanceof SolidMsrStat;
		d_surfLbl.setVisible(solid);
		d_surfScroll.setVisible(solid);
		if (stat == null) {
			d_quantity.setText("");
			updateStats();
			return;
		}
		d_quantity.setText(stat.getQuantity().getDescription());
		IGeom g = stat.getGeom();
		// Only the editor matching the geometry is loaded; the others keep whatever they showed
		// before.
		if (g instanceof Point)
			d_point.load(new UnitPoint3D(((Point) g).loc, Geometry.LU));
		else if (g instanceof AARectangle)
			d_plane.load(Collections.singletonList(stat));
		else if (g instanceof AABoxGeom) {
			d_min.load(new UnitPoint3D(((AABoxGeom) g).min, Geometry.LU));
			d_max.load(new UnitPoint3D(((AABoxGeom) g).max, Geometry.LU));
		} else if (g instanceof StatGeom.GridGeom)
			d_mesh.setSelectedItem(((StatGeom.GridGeom) g).grid);
		// Any geometry that is not a Point, an AARectangle or a GridGeom is shown as a Volume.
		d_kind.setSelectedIndex(g instanceof Point ? POINT : g instanceof AARectangle ? PLANE
				: g instanceof StatGeom.GridGeom ? MESH : VOLUME);
		// Called explicitly so the card and the enabled statistics follow the new statistic even
		// when the kind index did not change and no item event fired.
		kindChanged();
		for (int i = 0; i < STATS.length; i++)
			d_stats[i].setSelected(stat.getStats().contains(STATS[i]));
		if (solid) {
			// The list offers every surface of the model; the statistic's own surfaces are
			// selected by their position in it.
			List<Surface> all = new ArrayList<>(d_mod.getSurfaceMgr().flatten(Surface.class));
			d_surfaces.setListData(all.toArray(new Surface[all.size()]));
			for (Surface s : ((SolidMsrStat) stat).getSurfaces())
				d_surfaces.addSelectionInterval(all.indexOf(s), all.indexOf(s));
		}
	}

	@Override
	public boolean validateData(boolean showMsg, boolean focus) {
		// With nothing loaded, nothing is checked and the entries count as valid.
		if (d_stat == null)
			return true;
		if (!super.validateData(showMsg, focus))
			return false;
		String err = null;
		int k = d_kind.getSelectedIndex();
		// save() returns null when a coordinate is missing, so this reports points and volumes
		// that are not filled in.
		if (k == POINT && d_point.save() == null || k == VOLUME && (d_min.save() == null || d_max.save() == null))
			err = Intl.intl("Please enter all coordinates.");
		else if (k == VOLUME && !(d_min.x().compareTo(d_max.x()) < 0 && d_min.y().compareTo(d_max.y()) < 0
				&& d_min.z().compareTo(d_max.z()) < 0))
			err = Intl.intl("Each minimum must be less than its maximum.");
		else if (k == PLANE && !d_plane.validateData(Collections.<IMeasurementStat> emptyList(), showMsg, focus))
			return false;
		else if (k == MESH && d_mesh.getSelectedItem() == null)
			err = Intl.intl("Please choose a mesh.");
		if (err != null && showMsg)
			guiDialog.showInvalidEntryMessage(this, err);
		return err == null;
	}

	/** Writes the entries into stat (for a live view; no undo). */
	@Override
	public IMeasurementStat preview(IMeasurementStat stat) {
		// The save() results are used without null checks, so this expects the entries to have
		// passed validateData.
		int k = d_kind.getSelectedIndex();
		if (k == PLANE) {
			// An existing rectangle is kept so that d_plane.save writes into it; other geometries
			// are first replaced by a new rectangle.
			if (!(stat.getGeom() instanceof AARectangle))
				stat.setGeom(new AARectangle(), true);
			d_plane.save(Collections.singletonList(stat));
		} else if (k == POINT)
			stat.setGeom(new Point(d_point.save().getPoint3dValue(Geometry.LU)), true);
		else if (k == VOLUME) {
			Point3d min = d_min.save().getPoint3dValue(Geometry.LU), max = d_max.save().getPoint3dValue(Geometry.LU);
			stat.setGeom(new AABoxGeom(min, max, 0), true);
		} else
			stat.setGeom(new StatGeom.GridGeom((Grid) d_mesh.getSelectedItem()), true);
		Set<Integer> stats = new HashSet<>();
		// Selected but disabled boxes are dropped, so switching the kind can discard statistics
		// the new geometry does not allow.
		for (int i = 0; i < STATS.length; i++)
			if (d_stats[i].isEnabled() && d_stats[i].isSelected())
				stats.add(STATS[i]);
		stat.setStats(stats);
		if (stat instanceof SolidMsrStat)
			((SolidMsrStat) stat).setSurfaces(d_surfaces.getSelectedValuesList());
		return stat;
	}

	/** Writes the entries into stat in an undoable task. */
	@Override
	public IMeasurementStat commit(IMeasurementStat stat) {
		// The task manager runs the EditTask, and its first run calls preview. Clearing the
		// modified flag afterwards marks the entries as saved.
		d_mod.getTaskManager().exec(new EditTask(stat), Intl.intl("Edit Statistic"));
		setModified(false);
		return stat;
	}

	/** Writes the entries the first time it runs; undo and redo swap the statistic's old and new values. */
	private class EditTask extends AUndoableTask {
		/**
		 * The statistic the task edits. The other fields hold its values from before the last
		 * swap; d_saved stays false until the first swap.
		 */
		private final IMeasurementStat d_s;
		private IGeom d_geom;
		private Set<Integer> d_statSet;
		private Set<Surface> d_surfSet;
		private boolean d_saved;

		EditTask(IMeasurementStat s) {
			d_s = s;
		}

		/**
		 * swap first captures the statistic's current values. It then applies either the panel's
		 * entries (first run) or the held values, and keeps the captured ones. For example, run
		 * writes the new values and holds the old ones, undo restores the old and holds the new,
		 * and a redo restores the new.
		 */
		private void swap() {
			IGeom g = d_s.getGeom();
			Set<Integer> st = new HashSet<>(d_s.getStats());
			// Null for a gas statistic, so surfaces are only ever swapped for a solid one.
			Set<Surface> sf = d_s instanceof SolidMsrStat ? new HashSet<>(((SolidMsrStat) d_s).getSurfaces()) : null;
			if (d_saved) {
				d_s.setGeom(d_geom, true);
				d_s.setStats(d_statSet);
				if (sf != null)
					((SolidMsrStat) d_s).setSurfaces(d_surfSet);
			} else
				preview(d_s);
			// After the first swap the panel is never read again, so later edits in the panel do
			// not change what redo restores.
			d_saved = true;
			d_geom = g;
			d_statSet = st;
			d_surfSet = sf;
		}

		@Override
		public void run() {
			swap();
		}

		@Override
		public void undo() {
			// Undo is the same exchange as run, which is why redo can simply run the task again.
			swap();
		}
	}
}
