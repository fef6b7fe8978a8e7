/*
 * Each test builds a fresh application in start and disposes its frame in close, so no model state
 * carries from one test to the next. The tests fill in dialogs through handlers: menu hands a
 * handler the dialog opened by a menu path, and pressWithDialog or runWithDialog hand further
 * handlers the dialogs opened inside it, so nested dialogs are answered in the order they open.
 * Objects a dialog acts on are put straight into the model's lists and selected through the
 * selection model before the menu is used, because Translate, Rotate, Properties and Refine work
 * on the selection.
 */
package eltabex;

import static eltabex.GuiTestUtil.after;
import static eltabex.GuiTestUtil.button;
import static eltabex.GuiTestUtil.press;
import static eltabex.GuiTestUtil.pressWithDialog;
import static eltabex.GuiTestUtil.runWithDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Container;
import java.util.Arrays;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import org.jscience.physics.units.SI;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import eltabex.GuiTestUtil.IDialogHandler;
import eltabex.domain.Grid;
import eltabex.domain.devices.FreePointGeom;
import eltabex.domain.devices.detectors.HeatDetector;
import eltabex.domain.evac.Pers;
import eltabex.domain.geom.Obstruction;
import eltabex.domain.geom.PartCloud;
import eltabex.domain.geom.Vent;
import eltabex.domain.hvac.HvacDuct;
import eltabex.domain.hvac.HvacNode;
import eltabex.domain.output.PlanarSlice;
import eltabex.domain.particle.Particle;
import eltabex.domain.quantity.Quantity;
import eltabex.geom.Geometry;

import thunderheadeng.geometry.objs.AABoxGeom;
import thunderheadeng.geometry.objs.AARectangle;
import thunderheadeng.geometry.objs.LineSeg;
import thunderheadeng.geometry.objs.WallGeom;
import thunderheadeng.units.UnitDouble;
import thunderheadeng.units.UnitPoint3D;

/**
 * The dialogs opened from the main window's menus, filled in as a user does; OK changes the model and,
 * where the edit can be undone, Edit > Undo restores it.
 */
public class DialogsTest {
	/**
	 * The application under test, made anew for each test on the event thread.
	 */
	private EltaBex d_app;
	/**
	 * The model of d_app; tests add objects to it directly and read back what the dialogs changed.
	 */
	private PyroMod d_mod;

	@Before
	public void start() throws Exception {
		// invokeAndWait builds and shows the application on the Swing event thread and waits, so
		// d_app is set before the next line reads it.
		SwingUtilities.invokeAndWait(() -> {
			d_app = new EltaBex();
			d_app.showApp();
		});
		d_mod = d_app.getMediator();
	}

	@After
	public void close() throws Exception {
		// Disposing on the event thread stops one test's windows from staying open into the next.
		SwingUtilities.invokeAndWait(d_app.getActiveFrame()::dispose);
	}

	private void select(Object... objs) throws Exception {
		// The selection is set on the event thread and waited for, so a menu action opened
		// afterwards sees it.
		SwingUtilities.invokeAndWait(() -> d_mod.getSelectionModel().setSelection(Arrays.asList(objs)));
	}

	private void menu(IDialogHandler handler, String... path) throws Exception {
		GuiTestUtil.clickWithDialog(d_app, handler, path);
	}

	private void undo() throws Exception {
		// Undo goes through the Edit menu, so the same path a user takes is checked.
		GuiTestUtil.click(d_app, "Edit", "Undo");
	}

	/** Answers a name prompt with the name. */
	private static IDialogHandler name(String name) {
		// The first text field of the prompt gets the name; a prompt whose first field is not the
		// name would get the wrong text.
		return d -> {
			GuiTestUtil.findAll(d, JTextField.class).get(0).setText(name);
			press(d, "OK");
		};
	}

	private static JTextField field(Container c, String label) {
		// Takes the first text field after the label; for labels followed by several fields, such
		// as Location:, callers use after directly.
		return after(c, label, JTextField.class).get(0);
	}

	@Test
	public void hvacNodesAndDuct() throws Exception {
		menu(d -> {
			pressWithDialog(d, "New Node...", name("N1"));
			pressWithDialog(d, "New Node...", name("N2"));
			pressWithDialog(d, "New Duct...", name("D1"));
			// Read while the HVAC dialog is still open, so both nodes made by the presses above
			// are already in the list; the assertion below needs N1 to come first.
			List<HvacNode> nodes = d_mod.getHvacList().flatten(HvacNode.class);
			after(d, "Node 1:", JComboBox.class).get(0).setSelectedItem(nodes.get(0));
			after(d, "Node 2:", JComboBox.class).get(0).setSelectedItem(nodes.get(1));
			field(d, "Diameter:").setText("0.5");
			press(d, "OK");
		}, "Model", "HVAC...");
		HvacDuct duct = (HvacDuct) d_mod.getHvacList().get("D1");
		assertEquals(Arrays.asList(d_mod.getHvacList().get("N1"), d_mod.getHvacList().get("N2")), duct.getNodes());
		// The typed 0.5 is expected to come back as 0.5 metres.
		assertEquals(0.5, ((UnitDouble) duct.getProp("DIAMETER")).getValue(SI.METER), 1e-9);
	}

	@Test
	public void heatDetectorWithNewLinkModel() throws Exception {
		menu(d -> {
			button(d, "New...").doClick();
			// New... opens a popup; choosing Heat Detector opens the device dialog, which this
			// handler fills in before the outer dialog's OK.
			runWithDialog(GuiTestUtil.popupItem("Heat Detector")::doClick, dev -> {
				field(dev, "Name:").setText("HD1");
				pressWithDialog(dev, "New...", name("Fast"));
				field(dev, "RTI:").setText("50");
				// The three fields after Location: take x, y and z, giving the point (1, 2, 3)
				// checked below.
				List<JTextField> loc = after(dev, "Location:", JTextField.class);
				loc.get(0).setText("1");
				loc.get(1).setText("2");
				loc.get(2).setText("3");
				press(dev, "OK");
			});
			press(d, "OK");
		}, "Model", "Devices...");
		List<HeatDetector> hds = d_mod.getDevices().flatten(HeatDetector.class);
		assertEquals(1, hds.size());
		HeatDetector hd = hds.get(0);
		assertEquals("HD1", hd.getName());
		assertEquals("Fast", hd.getModel().getName());
		assertEquals(50, hd.getModel().getRTI().getValueNoUnit(), 1e-9);
		assertEquals(new Point3d(1, 2, 3), ((FreePointGeom) hd.getGeom()).loc.d_location.getPoint3dValue(Geometry.LU));
		// A single undo is expected to remove the detector made through the whole Devices dialog.
		undo();
		assertTrue(d_mod.getDevices().flatten(HeatDetector.class).isEmpty());
	}

	@Test
	public void persWithDistribution() throws Exception {
		menu(d -> {
			pressWithDialog(d, "New...", name("Walker"));
			// The Detection Time button opens a distribution dialog; Constant with x = 5 becomes
			// DET_EVAC_DIST 0 and DET_MEAN 5 seconds.
			runWithDialog(after(d, "Detection Time:", JButton.class).get(0)::doClick, dist -> {
				after(dist, "Distribution:", JComboBox.class).get(0).setSelectedItem("Constant");
				field(dist, "x:").setText("5");
				press(dist, "OK");
			});
			press(d, "OK");
		}, "Model", "Evacuation", "PERS...");
		Pers p = d_mod.getPersList().get("Walker");
		assertEquals(0, p.getProp("DET_EVAC_DIST"));
		assertEquals(5, ((UnitDouble) p.getProp("DET_MEAN")).getValue(SI.SECOND), 1e-9);
		// exported under FDS+Evac's names with the body constants, and read back
		String text = eltabex.io.fds.FDS.newRenderer(d_mod).renderString(new eltabex.io.fds.FDSRenderProps());
		assertTrue(text, text.contains("DET_EVAC_DIST=0, DET_MEAN=5.0") && text.contains("D_TORSO_MEAN="));
		// A separate model, so what is read back can only come from the rendered text.
		PyroMod again = new PyroMod(true);
		eltabex.io.fds.FDS.newParser(eltabex.io.fds.FDS.V6).parseString(text, again, null);
		assertEquals(0, again.getPersList().get("Walker").getProp("DET_EVAC_DIST"));
	}

	@Test
	public void entrWithMaxFlowExports() throws Exception {
		menu(d -> {
			pressWithDialog(d, "New", name("Door"));
			// The Max Flow: control is clicked before its field is filled; the export must then
			// put MAX_FLOW=0.5 on the Door record.
			button(d, "Max Flow:").doClick();
			field(d, "Max Flow:").setText("0.5");
			press(d, "OK");
		}, "Model", "Evacuation", "ENTR...");
		String text = eltabex.io.fds.FDS.newRenderer(d_mod).renderString(new eltabex.io.fds.FDSRenderProps());
		assertTrue(text, text.contains("&ENTR ID='Door'") && text.contains("MAX_FLOW=0.5"));
	}

	@Test
	public void translateCopy() throws Exception {
		Obstruction a = new Obstruction("A", new AABoxGeom(new Point3d(0, 0, 0), new Point3d(1, 1, 1), 0),
				d_mod.getDefaultSurface());
		d_mod.getObstructions().add(a);
		select(a);
		// Copy keeps A and adds a translated copy: A's box from (0,0,0) to (1,1,1) moved by X = 2
		// gives a copy whose min is (2,0,0), listed after A.
		menu(d -> {
			press(d, "Copy");
			field(d, "X:").setText("2");
			press(d, "OK");
		}, "Model", "Translate...");
		List<Obstruction> obsts = d_mod.getObstructions().flatten(Obstruction.class);
		assertEquals(2, obsts.size());
		assertSame(a, obsts.get(0));
		assertEquals(new Point3d(2, 0, 0), ((AABoxGeom) obsts.get(1).getGeom()).min);
		undo();
		// Undo removes only the copy, leaving A as the sole obstruction.
		assertEquals(Arrays.asList(a), d_mod.getObstructions().flatten(Obstruction.class));
	}

	@Test
	public void rotateRefusedByAVent() throws Exception {
		Obstruction wall = new Obstruction("W", new WallGeom(new LineSeg(new Point3d(0, 0, 0), new Point3d(2, 0, 0)),
				WallGeom.Alignment.LEFT, 0.2, 1), d_mod.getDefaultSurface());
		Vent v = new Vent("V", d_mod.getDefaultSurface(), new AARectangle((byte) 2, 0, 0, 0, 1, 1));
		d_mod.getObstructions().addAll(Arrays.asList(wall, v));
		select(wall, v);
		menu(d -> {
			after(d, "Axis:", JTextField.class).get(0).setText("45");
			// OK with the vent selected opens a message dialog, which is dismissed; Cancel then
			// closes the rotate dialog without rotating.
			pressWithDialog(d, "OK", msg -> msg.dispose());
			press(d, "Cancel");
		}, "Model", "Rotate...");
		// The vent's bounds are unchanged: its max X is still 1.
		assertEquals(1, v.getBounds().getMaxX(), 1e-9);
	}

	@Test
	public void ventNormal() throws Exception {
		Vent v = new Vent("V", d_mod.getDefaultSurface(), new AARectangle((byte) 2, 1, 0, 0, 1, 1));
		d_mod.getObstructions().add(v);
		select(v);
		menu(d -> {
			// The entry at index 2 gives the normal (0,0,1), and undo brings back the vent with no
			// normal.
			after(d, "Normal Direction:", JComboBox.class).get(0).setSelectedIndex(2);
			press(d, "OK");
		}, "Model", "Properties...");
		assertEquals(new Vector3d(0, 0, 1), v.getGeom().normal);
		undo();
		assertNull(d_mod.getObstructions().flatten(Vent.class).get(0).getGeom().normal);
	}

	@Test
	public void refineMesh() throws Exception {
		// 4 by 2 by 2 cells over a 4 m by 2 m by 2 m box; a refine factor of 2 doubles each count,
		// so X goes from 4 to 8 and Z from 2 to 4.
		Grid g = new Grid("M", new UnitPoint3D(0, 0, 0, SI.METER), new UnitPoint3D(4, 2, 2, SI.METER), 4, 2, 2);
		d_mod.getGridManager().add(g);
		select(g);
		menu(d -> {
			field(d, "Refine Factor:").setText("2");
			press(d, "OK");
		}, "Model", "Refine or Coarsen Meshes...");
		assertEquals(8, g.getXDivisions().length);
		assertEquals(4, g.getZDivisions().length);
		undo();
		assertEquals(4, g.getXDivisions().length);
	}

	@Test
	public void addSlice() throws Exception {
		menu(d -> {
			press(d, "Add Row");
			JTable t = GuiTestUtil.findAll(d, JTable.class).get(0);
			// Columns are plane, location, quantity and the last flag; Z and NO become plane 2 and
			// false in the expected slice below.
			t.setValueAt("Z", 0, 0);
			t.setValueAt(1.5, 0, 1);
			t.setValueAt(Quantity.TEMPERATURE.create(), 0, 2);
			t.setValueAt("NO", 0, 3);
			press(d, "OK");
		}, "Output", "Slices...");
		PlanarSlice slice = new PlanarSlice(2, new UnitDouble(1.5, SI.METER), Quantity.TEMPERATURE.create(), false);
		assertEquals(Arrays.asList(slice), d_mod.getSlcfList().flatten(PlanarSlice.class));
		JTree tree = d_app.getModelTree();
		// The tree's label for plane 2 is built as the axis letter, location and quantity, giving
		// Z = 1.5 m: TEMPERATURE.
		assertEquals("Z = 1.5 m: TEMPERATURE", ((JLabel) tree.getCellRenderer().getTreeCellRendererComponent(tree,
				d_mod.getSlcfList().flatten(PlanarSlice.class).get(0), false, false, true, 0, false)).getText());
		undo();
		assertTrue(d_mod.getSlcfList().flatten(PlanarSlice.class).isEmpty());
	}

	@Test
	public void newParticleFromCloudEditor() throws Exception {
		// The new model already holds a Tracer particle, which the cloud starts with.
		Particle tracer = d_mod.getPartList().get("Tracer");
		PartCloud cloud = new PartCloud("C", tracer,
				new AABoxGeom(new Point3d(0, 0, 0), new Point3d(1, 1, 1), 0));
		d_mod.getObstructions().add(cloud);
		select(cloud);
		menu(d -> {
			pressWithDialog(d, "Edit Particles...", cat -> {
				pressWithDialog(cat, "New...", name("Drops"));
				press(cat, "OK");
			});
			// Drops, made in the nested particle dialog, is offered in the still-open Properties
			// dialog's Particle list.
			after(d, "Particle:", JComboBox.class).get(0).setSelectedItem(d_mod.getPartList().get("Drops"));
			press(d, "OK");
		}, "Model", "Properties...");
		assertSame(d_mod.getPartList().get("Drops"), cloud.getParticle());
		undo();
		assertSame(tracer, d_mod.getObstructions().flatten(PartCloud.class).get(0).getParticle());
	}

	/** Sets the sigma of the particle of the selected cloud, from its Properties dialog. */
	private void setSigma(String sigma) throws Exception {
		// The outer Properties dialog is cancelled, yet the test expects the particle dialog's OK
		// to have already applied the sigma.
		menu(d -> {
			pressWithDialog(d, "Edit Particles...", cat -> {
				// The second distribution entry is chosen before Sigma is typed.
				after(cat, "Distribution:", JComboBox.class).get(0).setSelectedIndex(1);
				field(cat, "Sigma:").setText(sigma);
				press(cat, "OK");
			});
			press(d, "Cancel");
		}, "Model", "Properties...");
	}

	@Test
	public void particleSigmaSetUndoneAndCleared() throws Exception {
		// Water's sigma starts unset (null), and the undo below returns it to null.
		Particle water = d_mod.getPartList().get("Water");
		PartCloud cloud = new PartCloud("C", water, new AABoxGeom(new Point3d(0, 0, 0), new Point3d(1, 1, 1), 0));
		d_mod.getObstructions().add(cloud);
		select(cloud);
		setSigma("1.5");
		assertEquals(1.5, water.getSigmaD(), 1e-9);
		undo();
		assertNull(water.getSigmaD());
		// an empty field is FDS's default
		setSigma("1.5");
		// 1.5 is set first, so clearing is checked against a value that is set.
		setSigma("");
		assertNull(water.getSigmaD());
	}
}
