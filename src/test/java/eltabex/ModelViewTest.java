/*
 * Drives the application's 3D model view with synthetic Swing mouse and key events aimed at model
 * coordinates, then checks the model that results. Each test starts from the fixture built in
 * start: a 10 x 10 x 3 m mesh of 1 m cells and one 2 x 2 x 1 m block with the RED surface, seen
 * straight down Z without perspective. The helpers mouse, click and drag project a world point to
 * the screen and dispatch events on the Swing event thread, waiting for each one, so the
 * assertions that follow see the handled result. Undo through the task manager checks that tool
 * edits can be reversed.
 */
package eltabex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.List;

import javax.swing.SwingUtilities;
import javax.vecmath.Point3d;

import org.jscience.physics.units.SI;
import org.junit.Before;
import org.junit.Test;

import eltabex.domain.Grid;
import eltabex.domain.boundcond.surf.Surface;
import eltabex.domain.devices.aspiration.AspiratorSampler;
import eltabex.domain.geom.FreePointLoc;
import eltabex.domain.geom.Obstruction;
import eltabex.domain.output.PlanarSlice;
import eltabex.domain.quantity.Quantity;
import eltabex.domain.tasks.AddTask;
import eltabex.geom.Geometry;
import eltabex.io.fds.FDS;
import eltabex.io.fds.FDSRenderProps;
import eltabex.mv.ModelView;
import eltabex.mv.tools.DrawProps;

import thunderheadeng.geometry.AABox;
import thunderheadeng.geometry.objs.AABoxGeom;
import thunderheadeng.scene3d.nativebuffered.View;
import thunderheadeng.units.UnitDouble;
import thunderheadeng.units.UnitPoint3D;

/**
 * The model view, driven with mouse events at the screen points of model coordinates.
 */
public class ModelViewTest {
	/**
	 * The application and the parts of it every test reaches: the mediator, which hands out the
	 * model's managers, the model view and its main 3D view.
	 */
	private EltaBex d_app;
	private PyroMod d_mod;
	private ModelView d_mv;
	private View d_view;
	/**
	 * Fixture objects are kept so tests can compare against them by identity, as the selection and
	 * eyedropper checks do.
	 */
	private Grid d_grid;
	private Obstruction d_block;
	private Surface d_red;

	@Before
	public void start() throws Exception {
		// Building the application and changing the model both run on the event thread, and
		// invokeAndWait blocks until that is done, so no test begins on a half-built fixture.
		SwingUtilities.invokeAndWait(() -> {
			d_app = new EltaBex();
			d_mod = d_app.getMediator();
			d_mv = d_app.getModelView();
			d_view = d_mv.getMainView();
			// The fixed 800 x 600 size is the screen area that onScreen tests against.
			d_view.setSize(800, 600);
			// Ten cells over 10 m on x and y and three over 3 m on z give 1 m cells, the spacing
			// that mesh-grid snapping lands on in the tests.
			d_grid = new Grid("MESH", new UnitPoint3D(0, 0, 0, SI.METER), new UnitPoint3D(10, 10, 3, SI.METER), 10, 10, 3);
			d_red = new Surface("RED", Color.RED, null);
			// The surface is registered before the block that uses it is built.
			d_mod.getSurfaceMgr().add(d_red);
			d_block = new Obstruction("Block", new AABoxGeom(new Point3d(2, 2, 0), new Point3d(4, 4, 1), 0), d_red);
			// Both adds go through the task manager, so a later undo takes back the most recent
			// task, the tool's edit, rather than these.
			d_mod.getTaskManager().exec(new AddTask<>(d_mod.getGridManager(), d_grid), "add");
			d_mod.getTaskManager().exec(new AddTask<>(d_mod.getObstructions(), d_block), "add");
			// An orthographic camera reset along Z looks straight down and fits the mesh and block
			// the model holds at this point.
			d_mv.setPerspective(false);
			d_mv.resetView(Geometry.Axis.Z);
		});
	}

	/**
	 * Projects the world point and rounds it to whole pixels, so a point landing at x 412.6 goes
	 * to pixel 413. Every event except a plain move carries the button-1 down mask.
	 */
	private void mouse(int id, Point3d world, int button) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			Point3d s = d_view.worldToScreen(world);
			int mods = button == MouseEvent.NOBUTTON ? 0 : InputEvent.BUTTON1_DOWN_MASK;
			d_view.dispatchEvent(new MouseEvent(d_view, id, System.currentTimeMillis(), mods, (int) Math.round(s.x),
					(int) Math.round(s.y), 1, false, button));
		});
	}

	/**
	 * The move comes first, so the tool sees the cursor at the point before the press and the
	 * release there.
	 */
	private void click(Point3d p) throws Exception {
		mouse(MouseEvent.MOUSE_MOVED, p, MouseEvent.NOBUTTON);
		mouse(MouseEvent.MOUSE_PRESSED, p, MouseEvent.BUTTON1);
		mouse(MouseEvent.MOUSE_RELEASED, p, MouseEvent.BUTTON1);
	}

	/**
	 * Between the press and the end point, one drag step goes to the x, y midpoint, using the z of
	 * the end point.
	 */
	private void drag(Point3d from, Point3d to) throws Exception {
		mouse(MouseEvent.MOUSE_MOVED, from, MouseEvent.NOBUTTON);
		mouse(MouseEvent.MOUSE_PRESSED, from, MouseEvent.BUTTON1);
		mouse(MouseEvent.MOUSE_DRAGGED, new Point3d((from.x + to.x) / 2, (from.y + to.y) / 2, to.z), MouseEvent.BUTTON1);
		mouse(MouseEvent.MOUSE_DRAGGED, to, MouseEvent.BUTTON1);
		mouse(MouseEvent.MOUSE_RELEASED, to, MouseEvent.BUTTON1);
	}

	/**
	 * True when the projected point lies within the 800 x 600 view; the 1e-6 margin lets points
	 * exactly on an edge count.
	 */
	private boolean onScreen(Point3d p) {
		Point3d s = d_view.worldToScreen(p);
		return s.x > -1e-6 && s.x < 800 + 1e-6 && s.y > -1e-6 && s.y < 600 + 1e-6;
	}

	@Test
	public void zoomToFitShowsTheWholeModel() throws Exception {
		// The far block reaches (40, 30), outside the view fitted to the 10 m mesh in start, so it
		// is off screen until Zoom to Fit refits the camera to both blocks.
		Point3d far = new Point3d(40, 30, 1);
		SwingUtilities.invokeAndWait(() -> d_mod.getTaskManager().exec(new AddTask<>(d_mod.getObstructions(),
				new Obstruction("Far", new AABoxGeom(new Point3d(38, 28, 0), far, 0), d_red)), "add"));
		assertFalse(onScreen(far));
		GuiTestUtil.click(d_app, "View", "Camera", "Zoom to Fit");
		assertTrue(onScreen(far) && onScreen(new Point3d(2, 2, 0)));
	}

	@Test
	public void clickSelectsTheObjectUnderTheCursor() throws Exception {
		// a planar slice, whose plane has no bounds, leaves the view fitted to the model
		SwingUtilities.invokeAndWait(() -> {
			d_mod.getSlcfList().add(new PlanarSlice(1, new UnitDouble(2.5, SI.METER), Quantity.TEMPERATURE.create(), false));
			d_mv.resetView(Geometry.Axis.Z);
		});
		// (3, 3, 1) lies on the block's top face, inside 2..4 on x and y. (8, 8, 0) is bare floor,
		// and a click there empties the selection.
		click(new Point3d(3, 3, 1));
		assertEquals(Arrays.asList(d_block), d_mod.getSelectionModel().getSelection());
		click(new Point3d(8, 8, 0));
		assertTrue(d_mod.getSelectionModel().getSelection().isEmpty());
	}

	@Test
	public void drawWallAndSplitMesh() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			d_mv.setCurrentSnapper(ModelView.SNAP_MESH_GRID);
			d_mv.setTool(d_mv.getWallTool());
		});
		// With mesh-grid snapping the wall runs from x 1 to x 6 at y 8, so it is 5 m long. Its
		// height of 3 matches the mesh height, and it becomes the second obstruction after the
		// block.
		drag(new Point3d(1, 8, 0), new Point3d(6, 8, 0));
		List<Obstruction> obsts = d_mod.getObstructions().flatten(Obstruction.class);
		assertEquals(2, obsts.size());
		AABox wall = obsts.get(1).getBounds();
		assertEquals(5, wall.getMaxX() - wall.getMinX(), 1e-6);
		assertEquals(3, wall.getMaxZ() - wall.getMinZ(), 1e-6);
		// the 0.2 m wall, thinner than a cell, is exported as one cell thick
		assertTrue(FDS.newRenderer(d_mod).renderString(new FDSRenderProps()).contains("XB=1.0,6.0,8.0,9.0,0.0,3.0"));
		// Undo removes the wall and leaves only the block.
		SwingUtilities.invokeAndWait(() -> d_mod.getTaskManager().undo());
		assertEquals(1, d_mod.getObstructions().flatten(Obstruction.class).size());

		SwingUtilities.invokeAndWait(() -> {
			// The split tool works on the selected mesh. A click at x 5 splits its ten 1 m x cells
			// into two meshes of five each, and undo restores the one original grid object.
			d_mod.getSelectionModel().setSelection(Arrays.asList(d_grid));
			d_mv.setTool(d_mv.getSplitMeshTool());
		});
		click(new Point3d(5, 0.1, 0));
		List<Grid> grids = d_mod.getGridManager().flatten();
		assertEquals(2, grids.size());
		assertEquals(5, grids.get(0).getXDivisions().length);
		assertEquals(5, grids.get(1).getXDivisions().length);
		SwingUtilities.invokeAndWait(() -> d_mod.getTaskManager().undo());
		assertEquals(Arrays.asList(d_grid), d_mod.getGridManager().flatten());
	}

	@Test
	public void translateToolCopiesWithCtrl() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			d_mod.getSelectionModel().setSelection(Arrays.asList(d_block));
			d_mv.setCurrentSnapper(ModelView.SNAP_MESH_GRID);
		});
		// The translate tool is started from the menu. Ctrl is then sent straight to the view's
		// key listeners, so the tool copies the block instead of moving it.
		GuiTestUtil.click(d_app, "Tools", "Translate Selection");
		SwingUtilities.invokeAndWait(() -> {
			for (KeyListener l : d_view.getKeyListeners())
				l.keyPressed(new KeyEvent(d_view, KeyEvent.KEY_PRESSED, 0, InputEvent.CTRL_DOWN_MASK, KeyEvent.VK_CONTROL,
						KeyEvent.CHAR_UNDEFINED));
		});
		// The two clicks give the offset (6, 9) - (6, 6) = (0, 3). The copy therefore lands at y
		// 5..7 (2..4 plus 3), and the original block keeps its place.
		click(new Point3d(6, 6, 0));
		click(new Point3d(6, 9, 0));
		List<Obstruction> obsts = d_mod.getObstructions().flatten(Obstruction.class);
		assertEquals(2, obsts.size());
		assertEquals(new AABox(2, 2, 0, 4, 4, 1), d_block.getBounds());
		assertEquals(new AABox(2, 5, 0, 4, 7, 1), obsts.get(1).getBounds());
	}

	@Test
	public void measureDistances() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			d_mv.setCurrentSnapper(ModelView.SNAP_MESH_GRID);
			d_mv.setTool(d_mv.getMeasureTool());
		});
		// From (6, 1) to (9, 5) is a 3-4-5 triangle, so the last segment is 5 m. Adding (9, 9)
		// adds 4 m along y, for a total of 9.
		click(new Point3d(6, 1, 0));
		click(new Point3d(9, 5, 0));
		List<Point3d> pts = d_mv.getMeasureTool().getClickHistory().getAllPoints();
		assertEquals(5, d_mv.getMeasureTool().getLastSegDist(pts), 1e-6);
		click(new Point3d(9, 9, 0));
		pts = d_mv.getMeasureTool().getClickHistory().getAllPoints();
		assertEquals(9, d_mv.getMeasureTool().getTotalDist(pts), 1e-6);
	}

	@Test
	public void dragAHandleMovesTheObject() throws Exception {
		// The sampler is selected so that its handle can be dragged from its location, (7, 2, 0).
		AspiratorSampler s = new AspiratorSampler("S", new FreePointLoc(new UnitPoint3D(7, 2, 0, SI.METER)));
		SwingUtilities.invokeAndWait(() -> {
			d_mod.getTaskManager().exec(new AddTask<>(d_mod.getDevices(), s), "add");
			d_mod.getSelectionModel().setSelection(Arrays.asList(s));
		});
		// The end point is checked within 0.05 m, which leaves room for the pixel rounding in
		// mouse.
		drag(new Point3d(7, 2, 0), new Point3d(8, 3, 0));
		Point3d at = s.getLocation().d_location.getPoint3dValue(SI.METER);
		assertEquals(8, at.x, 0.05);
		assertEquals(3, at.y, 0.05);
		// Undo puts the sampler back at x 7 exactly.
		SwingUtilities.invokeAndWait(() -> d_mod.getTaskManager().undo());
		assertEquals(7, s.getLocation().d_location.getPoint3dValue(SI.METER).x, 1e-9);
	}

	@Test
	public void eyedropperPicksTheSurface() throws Exception {
		SwingUtilities.invokeAndWait(() -> d_mv.setTool(d_mv.getSurfacePickerTool()));
		// Clicking the block's top with the picker stores the block's surface, the same RED
		// instance, in the wall tool's draw properties.
		click(new Point3d(3, 3, 1));
		assertSame(d_red, d_mv.getWallTool().getProps().get(DrawProps.SURFACE));
	}

	@Test
	public void snapToTheMeshGrid() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			d_mv.setCurrentSnapper(ModelView.SNAP_MESH_GRID);
			d_mv.setTool(d_mv.getWallTool());
		});
		// (3.1, 5.06) snaps to the nearest 1 m grid node, (3, 5). With snapping off, the point
		// stays about sqrt(0.1² + 0.06²) ≈ 0.12 m away from that node, which is more than the 0.05
		// limit.
		mouse(MouseEvent.MOUSE_MOVED, new Point3d(3.1, 5.06, 0), MouseEvent.NOBUTTON);
		assertEquals(new Point3d(3, 5, 0), d_mv.getWallTool().getP1().p);
		SwingUtilities.invokeAndWait(() -> d_mv.setCurrentSnapper(ModelView.SNAP_NONE));
		mouse(MouseEvent.MOUSE_MOVED, new Point3d(3.1, 5.06, 0), MouseEvent.NOBUTTON);
		assertTrue(new Point3d(3, 5, 0).distance(d_mv.getWallTool().getP1().p) > 0.05);
	}
}
