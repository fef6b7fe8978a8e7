/*
 * Starts the program on the event thread with optional command-line arguments and checks the
 * window, the model tree, rename with undo and redo, and the unit switch. Menu items are clicked
 * through GuiTestUtil, which fires the top menu's listeners before checking that an item is
 * enabled, so enabled states are current when clicked. Each test starts its own program and
 * disposes its frame at its end.
 */
package eltabex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.jscience.physics.units.SI;
import org.junit.Test;

import eltabex.domain.boundcond.surf.PredefSurf;
import eltabex.domain.particle.ParticleList;
import eltabex.domain.zones.Zone;
import eltabex.unitsystem.EnglishUS;
import eltabex.unitsystem.SIUS;

import thunderheadeng.units.UnitAABox;
import thunderheadeng.units.UnitDouble;

/**
 * The program starts with its window and model, undoes and redoes edits, and switches units.
 */
public class MainWindowTest {
	/**
	 * Builds, configures and shows the program inside one invokeAndWait, so every argument reaches
	 * procArgs before showApp; the one-element array carries the instance out of the lambda, which
	 * cannot assign a local variable.
	 */
	private static EltaBex start(String... args) throws Exception {
		EltaBex[] app = { null };
		SwingUtilities.invokeAndWait(() -> {
			app[0] = new EltaBex();
			for (String a : args)
				app[0].procArgs(a);
			app[0].showApp();
		});
		return app[0];
	}

	@Test
	public void startsWithWindowSizeLocationAndModelTree() throws Exception {
		// The test expects these arguments to give a 640 by 480 frame placed at x 30, y 40.
		EltaBex app = start("-sz640,480", "-loc30,40");
		JFrame frame = app.getActiveFrame();
		assertTrue(frame.isShowing());
		assertEquals(640, frame.getWidth());
		assertEquals(480, frame.getHeight());
		assertEquals(30, frame.getX());
		assertEquals(40, frame.getY());
		assertSame(app, EltaBex.getApp());
		// find matches each path step by text prefix and throws if a step is missing, so this
		// checks that the English units item exists.
		assertNotNull(GuiTestUtil.find(frame.getJMenuBar(), "View", "Units", "English"));
		// the tree shows the model's lists
		assertEquals(app.getMediator().getMembers().size(), app.getModelTree().getModel().getChildCount(
				app.getModelTree().getModel().getRoot()));
		SwingUtilities.invokeAndWait(frame::dispose);
	}

	@Test
	public void newModelShowsItsDefaultListsInTheTree() throws Exception {
		EltaBex app = start();
		PyroMod mod = app.getMediator();
		javax.swing.tree.TreeModel tree = app.getModelTree().getModel();
		// The surface list is expected as the root's fourth child, at index 3.
		assertSame(mod.getSurfaceMgr(), tree.getChild(tree.getRoot(), 3));
		assertNotNull(mod.getSurfaceMgr().get(PredefSurf.INERT));
		assertTrue(app.getModelTree().pathTo(mod.getDefaultSurface()) != null);
		assertNotNull(mod.getPartList().get(ParticleList.WATER));
		assertNotNull(mod.getZones().getOuter());
		assertEquals(mod.getPartList().getMembers().size(), tree.getChildCount(mod.getPartList()));
		SwingUtilities.invokeAndWait(app.getActiveFrame()::dispose);
	}

	@Test
	public void renameUndoRedoAndBadNames() throws Exception {
		EltaBex app = start();
		PyroMod mod = app.getMediator();
		Zone a = new Zone("A", new UnitAABox());
		Zone b = new Zone("B", new UnitAABox());
		mod.getZones().add(a);
		mod.getZones().add(b);
		SwingUtilities.invokeAndWait(() -> mod.getSelectionModel().setSelection(java.util.Arrays.asList(a)));
		assertTrue(app.getModelTree().isPathSelected(app.getModelTree().pathTo(a)));

		SwingUtilities.invokeAndWait(() -> Actions.renameObject(mod, a, "Renamed"));
		assertEquals("Renamed", a.getName());
		// Clicking through the menu fails on a disabled item, so this also proves Undo is enabled
		// after the rename.
		GuiTestUtil.click(app, "Edit", "Undo");
		assertEquals("A", a.getName());
		GuiTestUtil.click(app, "Edit", "Redo");
		assertEquals("Renamed", a.getName());

		// a name in use and an empty name are refused with a message
		assertEquals("Rename", GuiTestUtil.runClosingDialog(() -> Actions.renameObject(mod, a, "B")));
		// runClosingDialog returns the title of the dialog it closed, or null if none opened, so a
		// blank name that was accepted would fail here.
		assertEquals("Rename", GuiTestUtil.runClosingDialog(() -> Actions.renameObject(mod, a, " ")));
		assertEquals("Renamed", a.getName());
		SwingUtilities.invokeAndWait(app.getActiveFrame()::dispose);
	}

	@Test
	public void englishUnitsShowLengthsInFeet() throws Exception {
		EltaBex app = start();
		assertTrue(app.getUnitSystem() instanceof SIUS);
		GuiTestUtil.click(app, "View", "Units", "English");
		assertTrue(app.getUnitSystem() instanceof EnglishUS);
		UnitDouble length = new UnitDouble(3.048, SI.METER);
		// One foot is 0.3048 m, so 3.048 m reads as 10.0 in the English length unit.
		assertEquals(10.0, length.getValue(app.getUnitSystem().getLengthUnit()), 1e-9);
		assertEquals("ft", app.getUnitSystem().getLengthUnit().toString());
		GuiTestUtil.click(app, "View", "Units", "SI");
		assertFalse(app.getUnitSystem() instanceof EnglishUS);
		SwingUtilities.invokeAndWait(app.getActiveFrame()::dispose);
	}
}
