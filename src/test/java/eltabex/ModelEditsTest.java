/*
 * Each test runs on a fresh program holding three 1 m boxes A, B and C at x 0, 2 and 4, where A
 * uses a FIRE surface, A and B are red and C is blue. Tests set the selection on the event thread,
 * click a menu item, check the model, and mostly click Undo to see the change reverted. Delete and
 * group are also run with nothing selected, through runClosingDialog, to check that a message
 * appears and nothing changes.
 */
package eltabex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.vecmath.Point3d;

import org.jscience.physics.units.SI;
import org.jscience.physics.units.Unit;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import eltabex.domain.ExSpec;
import eltabex.domain.Grid;
import eltabex.domain.IPyroObject;
import eltabex.domain.boundcond.surf.Surface;
import eltabex.domain.geom.ModelComposite;
import eltabex.domain.geom.Obstruction;
import eltabex.domain.geom.Vent;
import eltabex.domain.hvac.HvacFilter;

import thunderheadeng.geometry.AABox;
import thunderheadeng.geometry.Util;
import thunderheadeng.geometry.objs.AABoxGeom;
import thunderheadeng.geometry.objs.IGeom;
import thunderheadeng.units.UnitDouble;
import thunderheadeng.units.UnitPoint3D;

/**
 * The model edits of the main window's menus, on the tree's selection, undone by Edit > Undo.
 */
public class ModelEditsTest {
	private EltaBex d_app;
	private PyroMod d_mod;
	private Surface d_fire;
	private Obstruction d_a, d_b, d_c;

	@Before
	public void start() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			d_app = new EltaBex();
			d_app.showApp();
		});
		d_mod = d_app.getMediator();
		d_fire = new Surface("FIRE", Color.ORANGE, null);
		d_mod.getSurfaceMgr().add(d_fire);
		// A spans x 0 to 1, B 2 to 3 and C 4 to 5, each from y 0 and z 0 to 1.
		d_a = box("A", 0, d_fire);
		d_b = box("B", 2, d_mod.getDefaultSurface());
		d_c = box("C", 4, d_mod.getDefaultSurface());
		d_a.setColors(Color.RED);
		d_b.setColors(Color.RED);
		d_c.setColors(Color.BLUE);
		d_mod.getObstructions().addAll(Arrays.asList(d_a, d_b, d_c));
	}

	@After
	public void close() throws Exception {
		SwingUtilities.invokeAndWait(d_app.getActiveFrame()::dispose);
	}

	private static Obstruction box(String name, double x, Surface surf) {
		return new Obstruction(name, new AABoxGeom(new Point3d(x, 0, 0), new Point3d(x + 1, 1, 1), 0), surf);
	}

	private void select(Object... objs) throws Exception {
		SwingUtilities.invokeAndWait(() -> d_mod.getSelectionModel().setSelection(Arrays.asList(objs)));
	}

	private void click(String... path) throws Exception {
		GuiTestUtil.click(d_app, path);
	}

	private List<IPyroObject> members() {
		return d_mod.getObstructions().getMembers();
	}

	@Test
	public void deleteSortAndDragReorder() throws Exception {
		select(d_b);
		// Undo puts B back at its old place between A and C, not at the end.
		click("Edit", "Delete");
		assertEquals(Arrays.asList(d_a, d_c), members());
		click("Edit", "Undo");
		assertEquals(Arrays.asList(d_a, d_b, d_c), members());

		ModelComposite group = new ModelComposite("G");
		// These boxes have no surface; they are only sorted, y before z by name.
		Obstruction z = box("z", 6, null), y = box("y", 8, null);
		group.addAll(Arrays.asList(z, y));
		d_mod.getObstructions().add(group);
		select(group);
		click("Model", "Sort by Name");
		assertEquals(Arrays.asList(y, z), group.getMembers());
		click("Edit", "Undo");
		assertEquals(Arrays.asList(z, y), group.getMembers());

		// moveObjects puts C into the group at index 1, between z and y.
		SwingUtilities.invokeAndWait(() -> assertTrue(d_app.getModelTree().moveObjects(group, 1, Arrays.asList(d_c))));
		assertEquals(Arrays.asList(z, d_c, y), group.getMembers());
		assertFalse(d_app.getModelTree().moveObjects(d_mod.getSurfaceMgr(), 0, Arrays.asList(d_a)));
		// One Undo reverts the move, so C is back at index 2 and the group, added last, stays at
		// the end.
		click("Edit", "Undo");
		assertEquals(Arrays.asList(d_a, d_b, d_c, group), members());

		// nothing selected: a message, no change
		select();
		// With an empty selection delete opens a message, so the returned title is not null, and
		// A, B, C and G all remain.
		assertNotNull(GuiTestUtil.runClosingDialog(() -> Actions.delete(d_mod)));
		assertEquals(4, members().size());
	}

	@Test
	public void showHideAndEnable() throws Exception {
		select(d_a);
		click("View", "Hide");
		assertFalse(d_a.isVisible());
		click("View", "Show All");
		assertTrue(d_a.isVisible());
		select(d_b);
		// Every object but the selected one is hidden, and one Undo makes A and C visible again.
		click("View", "Show Only Selected Objects");
		assertFalse(d_a.isVisible());
		assertTrue(d_b.isVisible());
		click("Edit", "Undo");
		assertTrue(d_a.isVisible() && d_c.isVisible());

		select(d_a, d_b);
		// The edit applies to each selected object, so both A and B are disabled and one Undo
		// restores both.
		click("Model", "Disable for Output");
		assertFalse(d_a.isEnabled() || d_b.isEnabled());
		click("Edit", "Undo");
		assertTrue(d_a.isEnabled() && d_b.isEnabled());
	}

	@Test
	public void selectByColorAndReferencing() throws Exception {
		select(d_a);
		click("Edit", "Select by Color");
		// A is red, so red B joins the selection and blue C does not; sorting by name keeps the
		// check free of selection order.
		assertEquals(Arrays.asList(d_a, d_b), sorted(d_mod.getSelectionModel().getSelected(Obstruction.class)));
		click("Edit", "Undo");
		assertEquals(Arrays.asList(d_a), d_mod.getSelectionModel().getSelection());

		select(d_fire);
		// With the FIRE surface selected, A is the only object using it.
		click("Edit", "Select Referencing Objects");
		assertEquals(Arrays.asList(d_a), d_mod.getSelectionModel().getSelection());
	}

	private static List<Obstruction> sorted(Collection<Obstruction> objs) {
		List<Obstruction> l = new java.util.ArrayList<>(objs);
		l.sort((o1, o2) -> o1.getName().compareTo(o2.getName()));
		return l;
	}

	@Test
	public void copyAndPaste() throws Exception {
		select(d_a);
		click("Edit", "Copy");
		click("Edit", "Paste");
		assertEquals(4, members().size());
		Obstruction pasted = (Obstruction) members().get(3);
		assertNotSame(d_a, pasted);
		assertEquals("A", pasted.getName());
		// the pasted copy uses the model's FIRE surface, not a second one
		assertSame(d_fire, pasted.getSurfaces()[0]);
		// Counting FIRE over the flattened surface tree finds exactly one such surface after the
		// paste.
		assertEquals(1, d_mod.getSurfaceMgr().flatten().stream().filter(s -> s.getName().equals("FIRE")).count());
		click("Edit", "Undo");
		assertEquals(3, members().size());
	}

	@Test
	public void groupAndExplode() throws Exception {
		select();
		assertNotNull(GuiTestUtil.runClosingDialog(() -> Actions.group(d_mod, eltabex.domain.tasks.GroupGeomTask.ConvertType.OBSTRUCTION)));
		assertEquals(3, members().size());

		select(d_a, d_b);
		click("Model", "Group into Obstruction");
		assertEquals(2, members().size());
		Obstruction merged = (Obstruction) members().get(0);
		// the group stays selected for the next step
		assertEquals(Arrays.asList(merged), d_mod.getSelectionModel().getSelection());
		AABox bounds = merged.getBounds();
		// The merged bounds join A's x 0 to 1 and B's 2 to 3, giving 0 to 3.
		assertEquals(0, bounds.getMinX(), 1e-9);
		assertEquals(3, bounds.getMaxX(), 1e-9);
		select(merged);
		click("Model", "Explode");
		// The flattened count must be 3: C plus the two obstructions taken out of the group.
		assertEquals(2, d_mod.getObstructions().flatten(Obstruction.class).size() - 1);
		click("Edit", "Undo");
		click("Edit", "Undo");
		assertEquals(Arrays.asList(d_a, d_b, d_c), members());
	}

	@Test
	public void rasterize() throws Exception {
		// A 10 m mesh split 10 ways on each axis gives 1 m cells starting at the origin.
		d_mod.getGridManager().add(new Grid("MESH", new UnitPoint3D(0, 0, 0, SI.METER), new UnitPoint3D(10, 10, 10,
				SI.METER), 10, 10, 10));
		// C is turned by pi over 4, 45 degrees, about the z axis, so its geometry is no longer an
		// axis-aligned box.
		IGeom turned = d_c.getGeom().transform(Util.rotMat(0, 0, 1, Math.PI / 4), IGeom.XformOp.RETAINED);
		d_c.setGeom(turned);
		select(d_c);
		click("Model", "Rasterize");
		// the turned box becomes a block of whole 1 m cells within the cells the turned box touches
		assertTrue(d_c.getGeom().isAxisAlignedBlock(null));
		AABox block = d_c.getBounds(), before = turned.getBoundingBox(new AABox());
		// With 1 m cells from the origin, each x and y bound of the result must be a whole number
		// of metres.
		for (double v : new double[] { block.getMinX(), block.getMaxX(), block.getMinY(), block.getMaxY() })
			assertEquals(Math.rint(v), v, 1e-9);
		assertTrue(block.getMinX() >= Math.floor(before.getMinX()) && block.getMaxX() <= Math.ceil(before.getMaxX()));
		assertTrue(block.getMaxY() > block.getMinY());
		click("Edit", "Undo");
		assertTrue(members().contains(d_c));
		// Undo restores the very geometry object set before rasterizing, not an equal copy.
		assertSame(turned, d_c.getGeom());

		// rasterized together (an option of 2012 model files), an object whose cells another takes is not thickened
		d_mod.getRastOptions().mergeIdentical = true;
		Obstruction inner = new Obstruction("I",
				new AABoxGeom(new Point3d(2.2, 0.2, 0.2), new Point3d(3.4, 0.8, 0.8), 0), d_mod.getDefaultSurface());
		inner.setColors(Color.RED);
		d_mod.getObstructions().add(inner);
		select(d_b, inner);
		click("Model", "Rasterize");
		List<Obstruction> merged = d_mod.getObstructions().flatten(Obstruction.class);
		merged.removeAll(Arrays.asList(d_a, d_c));
		assertEquals(1, merged.size());
		assertEquals(new AABox(new Point3d(2, 0, 0), new Point3d(3, 1, 1)).toString(),
				merged.get(0).getBounds().toString());
	}

	/**
	 * Clicks Model > Additional Records directly, without the menu listeners or enabled check of
	 * click; the handler types the text into the dialog's second text area and presses OK, and
	 * runWithDialog fails if the dialog stays open.
	 */
	private void addRecords(String text) throws Exception {
		GuiTestUtil.runWithDialog(() -> GuiTestUtil.find(d_app.getActiveFrame().getJMenuBar(), "Model",
				"Additional Records").doClick(0), dialog -> {
					GuiTestUtil.findAll(dialog, JTextArea.class).get(1).setText(text);
					for (JButton b : GuiTestUtil.findAll(dialog, JButton.class))
						if (b.getText().equals("OK"))
							b.doClick(0);
				});
	}

	@Test
	public void additionalRecords() throws Exception {
		addRecords("&MISC TMPA=25.0 /");
		assertTrue(d_mod.getUnprocessedRecords().contains("&MISC TMPA=25.0 /"));
		// records the model holds already are not added again, and undoing that keeps them
		addRecords("&MISC TMPA=25.0 /");
		// The repeated add still counts as an undoable step, so two Undos are needed before no
		// record containing TMPA remains.
		click("Edit", "Undo");
		assertTrue(d_mod.getUnprocessedRecords().contains("&MISC TMPA=25.0 /"));
		click("Edit", "Undo");
		assertFalse(d_mod.getUnprocessedRecords().contains("TMPA"));
	}

	@Test
	public void deletingASpeciesOfAFilterIsUndone() throws Exception {
		ExSpec soot = new ExSpec("SOOT2", ExSpec.CUSTOM);
		d_mod.getExSpecList().add(soot);
		HvacFilter filter = new HvacFilter("F");
		filter.setProp("SPEC_ID", Arrays.asList(soot));
		filter.setProp("LOADING", Arrays.asList(new UnitDouble(0.5, SI.KILOGRAM)));
		filter.setProp("LOADING_MULTIPLIER", Arrays.asList(new UnitDouble(2, Unit.ONE)));
		d_mod.getHvacList().add(filter);
		select(soot);
		click("Edit", "Delete");
		// Deleting the species empties the filter's SPEC_ID list; Undo must bring the species back
		// and keep its matching LOADING entry.
		assertEquals(Arrays.asList(), filter.getProp("SPEC_ID"));
		click("Edit", "Undo");
		assertEquals(Arrays.asList(soot), filter.getProp("SPEC_ID"));
		assertEquals(Arrays.asList(new UnitDouble(0.5, SI.KILOGRAM)), filter.getProp("LOADING"));
	}

	@Test
	public void openMeshBoundaries() throws Exception {
		// M1 spans x 0 to 1 and M2 x 1 to 2, so they meet at x 1; both span y 0 to 2 and z 0 to 3.
		Grid g1 = new Grid("M1", new UnitPoint3D(0, 0, 0, SI.METER), new UnitPoint3D(1, 2, 3, SI.METER), 2, 2, 2);
		Grid g2 = new Grid("M2", new UnitPoint3D(1, 0, 0, SI.METER), new UnitPoint3D(2, 2, 3, SI.METER), 2, 2, 2);
		d_mod.getGridManager().addAll(Arrays.asList(g1, g2));
		select(g1, g2);
		click("Model", "Open Mesh Boundaries");
		List<Vent> vents = d_mod.getObstructions().flatten(Vent.class);
		// Twelve vents are expected, the count of six faces on each of the two meshes.
		assertEquals(12, vents.size());
		// The sixth vent is expected on the top face, at z 3, reaching y 2, with the surface OPEN.
		AABox zmax = vents.get(5).getBounds();
		assertEquals(3, zmax.getMinZ(), 1e-9);
		assertEquals(2, zmax.getMaxY(), 1e-9);
		assertEquals("OPEN", vents.get(5).getSurface().getName());
		click("Edit", "Undo");
		assertTrue(d_mod.getObstructions().flatten(Vent.class).isEmpty());
		// Undo removes the vents and also the composite that held them.
		assertNull(d_mod.getObstructions().find("Mesh Boundary Vents", ModelComposite.class, false));
	}
}
