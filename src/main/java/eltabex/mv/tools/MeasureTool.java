/*
 * Measures distances between points picked in the 3D view. Each point added to the click history
 * refreshes a hover window and redraws green segments joining the points. The window shows the
 * latest location and the last segment length, plus a running total once three or more points
 * exist. When a drag commits the second point, the tool offers to copy that distance to the
 * clipboard and then finishes; otherwise points keep accumulating into a polyline. A context menu
 * action copies the total distance instead, converted from the first to the second of the model
 * view's length units.
 */
package eltabex.mv.tools;

import java.awt.Color;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.vecmath.Point3d;

import org.jscience.physics.units.Unit;

import eltabex.Intl;
import eltabex.gui.MenuBuilder;

import thunderheadeng.geometry.objs.GeomUtil;
import thunderheadeng.geometry.objs.IGeom;
import thunderheadeng.geometry.objs.LineSeg;
import thunderheadeng.gui.GridBagHelper;
import thunderheadeng.gui.HoverWindow;
import thunderheadeng.gui.ValueEditor;
import thunderheadeng.gui.guiAction;
import thunderheadeng.scene3d.geom.IPrimProps;
import thunderheadeng.scene3d.geom.PropsBuilder;
import thunderheadeng.scene3d.navtools.IToolController;
import thunderheadeng.scene3d.navtools.SnapMode;
import thunderheadeng.scene3d.tools.MouseHistory;
import thunderheadeng.units.UnitDouble;

public class MeasureTool extends ADrawTool {

	//
	//	private vars

	private MeasureWindow d_popupWindow;

	//
	//	constructor

	public MeasureTool(IToolController modelView, DrawProps drawProps) {
		super(modelView, drawProps);
		setSnapInfo(SnapMode.ANY, null);
		// Duplicates let the same position be picked twice; the resulting zero-length segment
		// measures 0, which skips the copy prompt in pointAdded.
		getClickHistory().setDuplicatesAllowed(true);
	}
	/**
	 * Returning false keeps picked points where snapping puts them instead of pulling them onto
	 * the working plane.
	 */
	@Override protected boolean getSnapToWorkingPlane() { return false; }

	//
	//	public methods/etc

	protected MeasureWindow getPopupWindow() {
		// The window is created on first use and then reused, so activate and deactivate attach
		// and detach the same instance.
		if (d_popupWindow == null)
			d_popupWindow = new MeasureWindow();
		return d_popupWindow;
	}
	@Override
	public Class<? extends IGeom> getGeomType() { return IGeom.class; }
	@Override
	protected void initValueEditor(ValueEditor ve) { }
	@Override
	public void activate() {
		super.activate();
		getPopupWindow().attach();
	}
	@Override
	public void deactivate() {
		// Detaching before the base deactivation mirrors activate, which attaches only after the
		// base activation.
		getPopupWindow().detach();
		super.deactivate();
	}
	@Override
	public Point3d getAngledSnapBasis() {
		// Angled snapping is measured from the last committed point, so constraints apply relative
		// to the start of the segment being drawn.
		return getClickHistory().getLastCommitted();
	}

	//
	//	helper methods

	public void pointAdded(MouseHistory sender, MouseHistory.Point point) {
		// This runs for every point, including uncommitted hover points, so the readout follows
		// the cursor.
		getPopupWindow().update(sender);

		// Only a drag that commits the second point ends the tool here; click-by-click picking
		// falls to the else branch and keeps building a polyline.
		if (point.committed && point.dragged && sender.committedSize() == 2) {
			double distance = getLastSegDist(getClickHistory().getCommittedPoints());
			// A zero distance, as from two identical points, skips the prompt but still finishes.
			if (distance > 0) {
				if (JOptionPane.showConfirmDialog(
						SwingUtilities.getWindowAncestor(getAttachedComponent()),
						Intl.intl("Would you like to copy the distance to the clipboard?"),
						Intl.intl("Copy to Clipboard?"),
						JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION)
					copyToClipboard(distance);
			}
			finish();
		} else {
			updateDisplay();
			repaintSurface();
		}
	}
	protected void updateDisplay() {
		List<IGeom> geoms = new ArrayList<IGeom>();
		PropsBuilder propsB = new PropsBuilder();
		// One shared edge style is added once per segment so the props list lines up index by
		// index with the geometry list.
		IPrimProps.Edge edgeProps = new IPrimProps.Edge(Color.GREEN, 3, IPrimProps.DEF_STIPPLE, 0);

		List<Point3d> points = getClickHistory().getAllPoints();
		// n points give n-1 segments; with zero or one point the group is empty and the display is
		// cleared. The uncommitted last point is included, so the final segment trails the cursor.
		for (int i=0; i < points.size() - 1; ++i) {
			Point3d pt1 = points.get(i);
			Point3d pt2 = points.get(i + 1);
			geoms.add(new LineSeg(pt1, pt2));
			propsB.add(edgeProps);
		}
		fireUpdate(0, GeomUtil.group(geoms), propsB.finalizeProps());
	}
	@Override
	protected void addContextMenuActions(MenuBuilder menu) {
		super.addContextMenuActions(menu);

		List<Point3d> points = getClickHistory().getAllPoints();
		double lastSegDist = getLastSegDist(points);
		double totalDist = getTotalDist(points);

		// With points (0,0,0), (3,0,0), (3,4,0) the total 7 exceeds the last segment 4, so the
		// "total" label is used; with two points they are equal and the plain label is used.
		// Either way the copied value is totalDist.
		if (totalDist > 0) {
			String desc = totalDist > lastSegDist
					? Intl.intl("Copy total distance to clipboard")
							: Intl.intl("Copy distance to clipboard");
			menu.add(new CopyAction(desc, totalDist));
		}

		menu.addSeparator();
	}

	//
	//	helper classes

	@SuppressWarnings("serial")
	private class CopyAction extends guiAction {

		//
		//	private vars

		private final double d_dist;

		//
		//	constructor

		public CopyAction(String name, double dist) {
			super(name);
			// The distance is fixed when the menu is built, not when the action runs.
			d_dist = dist;
		}

		//
		//	public methods

		@Override
		public void actionPerformed(ActionEvent e) {
			copyToClipboard(d_dist);
			finish();
		}
	}

	@SuppressWarnings("serial")
	private class MeasureWindow extends HoverWindow {

		//
		//	constructor

		public MeasureWindow() {
			// The window hovers over the same component the tool is attached to.
			super(getAttachedComponent());
		}

		//
		//	public methods

		public void update(MouseHistory sender) {
			List<Point3d> points = sender.getAllPoints();
			// With no points at all the window is hidden rather than emptied.
			if (points.isEmpty()) {
				setVisible(false);
				return;
			}

			// Rows are rebuilt from scratch on each update, so old lines never linger.
			getContentPane().removeAll();

			List<String> texts = new ArrayList<String>();
			// The last point may be the uncommitted hover point, so the location tracks the
			// cursor.
			Point3d point = points.get(points.size() - 1);
			{
				texts.add(String.format(Intl.intl("<b>Location:</b> %s"), MeasureTool.this.toString(point)));
			}
			if (points.size() > 1) {
				double dist = getLastSegDist(points);
				String val = MeasureTool.this.toString(dist);
				// With three or more points the last-segment value is labelled as the current
				// segment, since a total line follows it.
				String template = points.size() > 2
						? Intl.intl("<b>Current Segment Distance:</b> %s")
								: Intl.intl("<b>Distance:</b> %s");
				texts.add(String.format(template, val));
			}
			if (points.size() > 2) {
				double dist = getTotalDist(points);
				String val = MeasureTool.this.toString(dist);
				String template = Intl.intl("<b>Total Distance:</b> %s");
				texts.add(String.format(template, val));
			}

			GridBagHelper h = new GridBagHelper(getContentPane());
			h.d_rowSpace = 1;
			for (String text : texts) {
				// The HTML wrapper lets the bold tags in the templates render in Swing text
				// components.
				text = "<html>" + text + "</html>";
				h.addRow(text, 0);
			}
			h.finalizeRows();
			// pack resizes the window to the new rows before it is shown.
			pack();
			setVisible(true);
			repaint();
		}
	}

	//
	//	public methods

	public double getLastSegDist(List<Point3d> points) {
		// Fewer than two points yields 0, which callers treat as nothing to copy. For (0,0,0) and
		// (3,4,0) the result is 5.
		if (points.size() < 2) return 0;
		Point3d last = points.get(points.size() - 1);
		Point3d lastBut1 = points.get(points.size() - 2);
		return lastBut1.distance(last);
	}
	public double getTotalDist(List<Point3d> points) {
		double total = 0;
		// Sums consecutive segment lengths; (0,0,0), (3,0,0), (3,4,0) gives 3 + 4 = 7. Empty and
		// single-point lists give 0.
		for (int i=0; i < points.size() - 1; ++i) {
			Point3d pt1 = points.get(i);
			Point3d pt2 = points.get(i + 1);
			total += pt1.distance(pt2);
		}
		return total;
	}

	//
	//	helper methods

	private void copyToClipboard(double distInModelUnits) {
		try {
			Unit[] units = getModelView().getLengthUnits();
			// The value is converted from the first unit to the second, and the second unit's name
			// is appended to the text.
			double conv = UnitDouble.convert(distInModelUnits, units[0], units[1]);
			String str = Double.toString(conv) + " " + units[1].toString();
			Toolkit.getDefaultToolkit()
			.getSystemClipboard()
			.setContents(new StringSelection(str), null);
		} catch (Exception ex) {
			// Any failure is printed and swallowed, so callers still go on to finish.
			System.err.println("[23498f] Could not copy to clipboard");
			ex.printStackTrace();
		}
	}
}
