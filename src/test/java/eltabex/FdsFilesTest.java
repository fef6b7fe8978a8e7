package eltabex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.vecmath.Point3d;

import org.junit.Test;

import eltabex.domain.Grid;
import eltabex.domain.TimeFunction;
import eltabex.domain.boundcond.surf.BurnerSurfDesc;
import eltabex.domain.boundcond.surf.HeatRelease;
import eltabex.domain.boundcond.surf.Surface;
import eltabex.domain.geom.Hole;
import eltabex.domain.geom.IObstruction;
import eltabex.domain.geom.ModelComposite;
import eltabex.domain.geom.Obstruction;
import eltabex.domain.hvac.HvacDuct;
import eltabex.domain.hvac.HvacNode;
import eltabex.io.ImportFDSFile;
import eltabex.io.fds.FDS;
import eltabex.io.fds.FDSRenderProps;
import eltabex.io.fds.FDSRenderRecord;
import eltabex.io.fds.v6.FDS6Const;
import eltabex.io.fds.FDSWarningReport;
import eltabex.test.TestRoundTrip;
import eltabex.unitsystem.SIUS;
import eltabex.unitsystem.UnitSystem;

import thunderheadeng.geometry.objs.AABoxGeom;

/**
 * Jobs 12 and 13: an FDS file given to the program is imported and shown in the tree; the model exports as an FDS
 * file that imports again to an equal model.
 */
public class FdsFilesTest {
	private static String input(String name) throws Exception {
		return new File(TestRoundTrip.class.getResource("testfiles/" + name).toURI()).getPath();
	}

	@Test
	public void fileArgumentIsImportedWithItsWarnings() throws Exception {
		EltaBex[] app = { null };
		StringBuilder warnings = new StringBuilder();
		GuiTestUtil.runWithDialog(() -> {
			app[0] = new EltaBex();
			app[0].procArgs(inputQuiet("switchgear.fds"));
			app[0].showApp();
		}, dialog -> {
			JTable table = GuiTestUtil.findAll(dialog, JTable.class).get(0);
			for (int r = 0; r < table.getRowCount(); r++)
				warnings.append(table.getValueAt(r, 0)).append(' ').append(table.getValueAt(r, 1)).append('\n');
			dialog.dispose();
		});
		PyroMod mod = app[0].getMediator();
		// the unknown field gives a warning, the rest is read
		assertTrue(warnings.toString(), warnings.toString().contains("FLAVOR"));
		// the first commit's action text is HTML, shown as such
		assertTrue(warnings.toString(), warnings.toString().contains("<html>Adding INIT record to <b>Additional"));
		Grid mesh = mod.getGridManager().get("Cabinet");
		assertNotNull(mesh);
		assertNotNull(app[0].getModelTree().pathTo(mesh));
		assertEquals(2, mod.getObstructions().flatten(Hole.class).size());
		// records no parser reads are kept
		assertTrue(mod.getUnprocessedRecords().contains("&CTRL ID='Panel off'"));
		SwingUtilities.invokeAndWait(app[0].getActiveFrame()::dispose);
	}

	@Test
	public void holeAndDisabledGroupMadeFromTheMenusExportAsTheyAre() throws Exception {
		EltaBex[] app = { null };
		SwingUtilities.invokeAndWait(() -> {
			app[0] = new EltaBex();
			app[0].showApp();
		});
		PyroMod mod = app[0].getMediator();
		Surface inert = mod.getDefaultSurface();
		Obstruction a = new Obstruction("A", new AABoxGeom(new Point3d(0, 0, 0), new Point3d(1, 1, 1), 0), inert);
		Obstruction b = new Obstruction("B", new AABoxGeom(new Point3d(2, 0, 0), new Point3d(3, 1, 1), 0), inert);
		ModelComposite group = new ModelComposite("G");
		group.add(new Obstruction("C", new AABoxGeom(new Point3d(4, 0, 0), new Point3d(5, 1, 1), 0), inert));
		mod.getObstructions().addAll(Arrays.asList(a, b, group));
		SwingUtilities.invokeAndWait(() -> mod.getSelectionModel().setSelection(Arrays.asList(a, b)));
		GuiTestUtil.click(app[0], "Model", "Group into Hole");
		SwingUtilities.invokeAndWait(() -> mod.getSelectionModel().setSelection(Arrays.asList(group)));
		GuiTestUtil.click(app[0], "Model", "Disable for Output");
		File out = File.createTempFile("export", ".fds");
		out.deleteOnExit();
		SwingUtilities.invokeAndWait(() -> Actions.exportFDS(mod, out));
		String text = new String(Files.readAllBytes(out.toPath()));
		// one HOLE per block of the hole; nothing of the disabled group
		assertTrue(text, text.contains("&HOLE XB=0.0,1.0,") && text.contains("&HOLE XB=2.0,3.0,"));
		assertFalse(text, text.contains("&OBST"));
		SwingUtilities.invokeAndWait(app[0].getActiveFrame()::dispose);
	}

	@Test
	public void exportedModelImportsToAnEqualModel() throws Exception {
		EltaBex[] app = { null };
		SwingUtilities.invokeAndWait(() -> {
			app[0] = new EltaBex();
			app[0].showApp();
		});
		PyroMod mod = app[0].getMediator();
		SwingUtilities.invokeAndWait(() -> Actions.importFDS(mod, inputQuiet("JetFan.fds")));
		List<HvacNode> nodes = mod.getHvacList().flatten(HvacNode.class);
		assertEquals(7, nodes.size());
		assertEquals(5, mod.getHvacList().flatten(HvacDuct.class).size());
		assertFalse(mod.getTaskManager().canUndo());

		File out = File.createTempFile("export", ".fds");
		out.deleteOnExit();
		SwingUtilities.invokeAndWait(() -> Actions.exportFDS(mod, out));
		String text = new String(Files.readAllBytes(out.toPath()));
		assertTrue(text.contains("&HVAC ID='Junction'"));
		assertTrue(text.trim().endsWith("&TAIL /"));

		PyroMod again = new PyroMod(true);
		assertTrue(ImportFDSFile.readFDSFile(null, new FDSWarningReport(), out.getPath(), again, true));
		assertTrue(new TestRoundTrip("export").isSerialziedEqual(again.getLockObj(), mod.getLockObj()));
		SwingUtilities.invokeAndWait(app[0].getActiveFrame()::dispose);
	}

	@Test
	public void rampsOnlyUnreadFieldsReferToAreKept() throws Exception {
		PyroMod mod = new PyroMod();
		FDS.newParser(6).parseString("&REAC FUEL='PROPANE', RAMP_CHI_R='chi' /\n&RAMP ID='chi', T=0.0, F=0.3 /\n"
				+ "&RAMP ID='unused', T=0.0, F=1.0 /\n", mod, null);
		String text = FDS.newRenderer(mod).renderString(new FDSRenderProps());
		assertTrue(text, text.contains("RAMP_CHI_R='chi'"));
		assertTrue(text, text.contains("&RAMP ID='chi'"));
		assertTrue(text, text.contains("&RAMP ID='unused'"));
	}

	@Test
	public void obstructionAndSurfaceMadeInTheModelExportAndImportBack() throws Exception {
		PyroMod mod = new PyroMod(true);
		Surface burner = new Surface("Burner", Color.RED, null, new BurnerSurfDesc(new HeatRelease(
			SIUS.newud(500, UnitSystem.HRRPUA), TimeFunction.newTanh(SIUS.newud(10, UnitSystem.TIME))), null));
		mod.getSurfaceMgr().add(burner);
		Obstruction wall = new Obstruction("Wall", new AABoxGeom(new Point3d(0, 0, 0), new Point3d(2, 0.2, 1), 0),
			burner);
		wall.setOptions(IObstruction.OPTION_PERMIT_HOLE, false);
		mod.getObstructions().add(wall);
		String text = FDS.newRenderer(mod).renderString(new FDSRenderProps());
		assertTrue(text, text.contains("&SURF ID='Burner', COLOR='RED', HRRPUA=500.0, TAU_Q=10.0 /"));
		assertTrue(text, text.contains("&OBST ID='Wall', XB=0.0,2.0,0.0,0.2,0.0,1.0, SURF_ID='Burner', "
			+ "PERMIT_HOLE=.FALSE. /"));

		PyroMod again = new PyroMod(true);
		FDS.newParser(6).parseString(text, again, null);
		assertEquals(burner, again.getSurfaceMgr().get("Burner"));
		assertTrue(new TestRoundTrip("export").isSerialziedEqual(again.getLockObj(), mod.getLockObj()));
	}

	@Test
	public void realsAreWrittenWithoutArithmeticNoise() {
		FDSRenderRecord rec = FDS6Const.newRenderRecord("MESH");
		rec.setValue("XB", Arrays.asList(0.1 + 0.2, 1.0, 0.0, 1e-7, 0.0, 3.0));
		String text = rec.toFDSString(new FDSRenderProps());
		assertTrue(text, text.contains("XB=0.3,1.0,0.0,1.0E-7,0.0,3.0"));
	}

	private static String inputQuiet(String name) {
		try {
			return input(name);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}
}
