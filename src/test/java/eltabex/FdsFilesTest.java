/*
 * The tests reach the FDS reader and writer at two levels: through a running application (a file
 * given as a program argument, and the import and export actions) and directly through
 * FDS.newParser and FDS.newRenderer on a bare PyroMod. Input files come from the testfiles
 * resource folder beside TestRoundTrip. Round trips render a model, parse the text into a fresh
 * model and compare device names, statistics, quantities, rendered text or serialized forms. Tests
 * that start the application hold it in a one-element array, so the lambda run on the event thread
 * can set it, and they dispose its frame at the end.
 */
package eltabex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import org.jscience.physics.units.SI;

import org.junit.Test;

import eltabex.domain.Grid;
import eltabex.domain.INamed;
import eltabex.domain.TimeFunction;
import eltabex.domain.boundcond.surf.BurnerSurfDesc;
import eltabex.domain.boundcond.surf.HeatRelease;
import eltabex.domain.boundcond.surf.Surface;
import eltabex.domain.devices.DeviceManager;
import eltabex.domain.devices.aspiration.Aspirator;
import eltabex.domain.devices.aspiration.AspiratorSampler;
import eltabex.domain.devices.detectors.CableFailDetector;
import eltabex.domain.devices.detectors.HeatDetector;
import eltabex.domain.devices.detectors.HeatLinkModel;
import eltabex.domain.devices.detectors.SmokeDetector;
import eltabex.domain.devices.detectors.SprinklerLink;
import eltabex.domain.devices.detectors.SprinklerLinkModel;
import eltabex.domain.devices.hvac.HvacDevice;
import eltabex.domain.devices.measurers.AABoxMeasurer;
import eltabex.domain.devices.measurers.FlowMeasurer;
import eltabex.domain.devices.measurers.LayerMeasurer;
import eltabex.domain.devices.measurers.PathObscurationMeasurer;
import eltabex.domain.devices.measurers.SolidPointMeasurer;
import eltabex.domain.devices.measurers.Thermocouple;
import eltabex.domain.devices.simctrl.ASimCtrlDevice;
import eltabex.domain.devices.sprayers.DryPipe;
import eltabex.domain.devices.sprayers.Nozzle;
import eltabex.domain.devices.sprayers.SprayModel;
import eltabex.domain.devices.sprayers.Sprinkler;
import eltabex.domain.geom.AttachedPointLoc;
import eltabex.domain.geom.FreePointLoc;
import eltabex.domain.geom.Hole;
import eltabex.domain.geom.IObstruction;
import eltabex.domain.geom.ModelComposite;
import eltabex.domain.geom.Obstruction;
import eltabex.domain.hvac.HvacDuct;
import eltabex.domain.hvac.HvacNode;
import eltabex.domain.output.GasMsrStat;
import eltabex.domain.output.IMeasurementStat;
import eltabex.domain.output.StatGeom;
import eltabex.domain.quantity.Quantity;
import eltabex.domain.quantity.QuantityOutput;
import eltabex.io.ImportFDSFile;
import eltabex.io.fds.FDS;
import eltabex.io.fds.FDSRenderProps;
import eltabex.io.fds.FDSWarningReport;
import eltabex.test.TestRoundTrip;
import eltabex.unitsystem.SIUS;
import eltabex.unitsystem.UnitSystem;

import thunderheadeng.geometry.objs.AABoxGeom;
import thunderheadeng.geometry.objs.AARectangle;
import thunderheadeng.units.UnitLineSeg3D;
import thunderheadeng.units.UnitPoint3D;

/**
 * An FDS file given to the program is imported and shown in the tree; the model exports as an FDS
 * file that imports again to an equal model.
 */
public class FdsFilesTest {
	/**
	 * Resolves the name in TestRoundTrip's testfiles folder and returns its file path; going
	 * through toURI decodes escaped characters such as spaces. A missing resource makes
	 * getResource return null, which fails here.
	 */
	private static String input(String name) throws Exception {
		return new File(TestRoundTrip.class.getResource("testfiles/" + name).toURI()).getPath();
	}

	@Test
	public void fileArgumentIsImportedWithItsWarnings() throws Exception {
		// A one-element array, because the lambda below can assign its element but not a local
		// variable.
		EltaBex[] app = { null };
		StringBuilder warnings = new StringBuilder();
		GuiTestUtil.runWithDialog(() -> {
			app[0] = new EltaBex();
			// The file is given as a program argument before showApp; its import warnings open in
			// a dialog whose table the second handler reads row by row, columns 0 and 1, before
			// disposing it.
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
		// the import's action text is HTML, shown as such
		assertTrue(warnings.toString(), warnings.toString().contains("<html>Adding INIT record to <b>Additional"));
		Grid mesh = mod.getGridManager().get("Cabinet");
		assertNotNull(mesh);
		// A non-null path shows the mesh is reachable in the model tree.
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
		// Both menu items act on the current selection, so it is set and waited for on the event
		// thread before each click.
		SwingUtilities.invokeAndWait(() -> mod.getSelectionModel().setSelection(Arrays.asList(a, b)));
		GuiTestUtil.click(app[0], "Model", "Group into Hole");
		SwingUtilities.invokeAndWait(() -> mod.getSelectionModel().setSelection(Arrays.asList(group)));
		GuiTestUtil.click(app[0], "Model", "Disable for Output");
		File out = File.createTempFile("export", ".fds");
		out.deleteOnExit();
		// The export runs on the event thread and is waited for, so the file is complete before it
		// is read.
		SwingUtilities.invokeAndWait(() -> Actions.exportFDS(mod, out));
		String text = new String(Files.readAllBytes(out.toPath()));
		// one HOLE per block of the hole; nothing of the disabled group
		assertTrue(text, text.contains("&HOLE XB=0.0,1.0,") && text.contains("&HOLE XB=2.0,3.0,"));
		// No OBST at all: A and B became HOLE records and C is in the disabled group.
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
		// a surface and an obstruction made in the model, and a file imported
		Surface burner = new Surface("Burner", Color.RED, null, new BurnerSurfDesc(new HeatRelease(
			SIUS.newud(500, UnitSystem.HRRPUA), TimeFunction.newTanh(SIUS.newud(10, UnitSystem.TIME))), null));
		Obstruction wall = new Obstruction("Wall", new AABoxGeom(new Point3d(0, 0, 0), new Point3d(2, 0.2, 1), 0),
			burner);
		// With holes not permitted, the wall is written with PERMIT_HOLE=.FALSE.
		wall.setOptions(IObstruction.OPTION_PERMIT_HOLE, false);
		SwingUtilities.invokeAndWait(() -> {
			mod.getSurfaceMgr().add(burner);
			mod.getObstructions().add(wall);
		});
		// Importing JetFan.fds brings its 7 HVAC nodes and 5 ducts.
		SwingUtilities.invokeAndWait(() -> Actions.importFDS(mod, inputQuiet("JetFan.fds")));
		assertEquals(7, mod.getHvacList().flatten(HvacNode.class).size());
		assertEquals(5, mod.getHvacList().flatten(HvacDuct.class).size());
		// Nothing is left to undo after these additions and the import.
		assertFalse(mod.getTaskManager().canUndo());

		File out = File.createTempFile("export", ".fds");
		out.deleteOnExit();
		SwingUtilities.invokeAndWait(() -> Actions.exportFDS(mod, out));
		String text = new String(Files.readAllBytes(out.toPath()));
		assertTrue(text.contains("&HVAC ID='Junction'"));
		assertTrue(text, text.contains("&SURF ID='Burner', COLOR='RED', HRRPUA=500.0, TAU_Q=10.0 /"));
		assertTrue(text, text.contains("&OBST ID='Wall', XB=0.0,2.0,0.0,0.2,0.0,1.0, SURF_ID='Burner', "
			+ "PERMIT_HOLE=.FALSE. /"));
		// The export ends with the &TAIL / record.
		assertTrue(text.trim().endsWith("&TAIL /"));

		PyroMod again = new PyroMod(true);
		// Reads the exported file into a new model; true means the read succeeded.
		assertTrue(ImportFDSFile.readFDSFile(null, new FDSWarningReport(), out.getPath(), again, true));
		assertEquals(burner, again.getSurfaceMgr().get("Burner"));
		// Beyond the burner, the whole model is compared through the serialized forms of the two
		// models' lock objects.
		assertTrue(new TestRoundTrip("export").isSerialziedEqual(again.getLockObj(), mod.getLockObj()));
		SwingUtilities.invokeAndWait(app[0].getActiveFrame()::dispose);
	}

	@Test
	public void rampsOnlyUnreadFieldsReferToAreKept() throws Exception {
		PyroMod mod = new PyroMod();
		// RAMP_CHI_R on REAC refers to the chi ramp; the unused ramp is referred to by nothing.
		FDS.newParser(FDS.V6).parseString("&REAC FUEL='PROPANE', RAMP_CHI_R='chi' /\n&RAMP ID='chi', T=0.0, F=0.3 /\n"
				+ "&RAMP ID='unused', T=0.0, F=1.0 /\n", mod, null);
		String text = FDS.newRenderer(mod).renderString(new FDSRenderProps());
		assertTrue(text, text.contains("RAMP_CHI_R='chi'"));
		assertTrue(text, text.contains("&RAMP ID='chi'"));
		// Even the ramp that nothing refers to is still written.
		assertTrue(text, text.contains("&RAMP ID='unused'"));
	}

	@Test
	public void recordsReadInPartAreKeptOrWarnedAbout() throws Exception {
		PyroMod mod = new PyroMod(true);
		// Both layer DEVC records share this XB, a vertical segment at x = y = 1 from z = 0 to 3.
		String layer = ", XB=1.0,1.0,1.0,1.0,0.0,3.0 /\n";
		FDSWarningReport warnings = FDS.newParser(FDS.V6).parseString(
				"&EXIT ID='Out', XB=0.0,0.0,0.0,1.0,0.0,2.0, IOR=-1 /\n"
				+ "&ENTR ID='In', XB=5.0,5.0,0.0,1.0,0.0,2.0, IOR=1, KNOWN_DOOR_NAMES='Out' /\n"
				+ "&EVAC ID='Crowd', XB=1.0,4.0,0.0,1.0,0.0,2.0, KNOWN_DOOR_NAMES='Out' /\n"
				+ "&DEVC ID='R-LAYER HEIGHT', QUANTITY='LAYER HEIGHT'" + layer
				+ "&DEVC ID='R-UPPER TEMPERATURE', QUANTITY='UPPER TEMPERATURE'" + layer
				+ "&FOO ID='F', DEVC_ID='R-UPPER TEMPERATURE' /\n", mod, null).warningReport;
		// the door names without their probabilities are warned about
		assertNotNull(mod.getEntrList().get("In"));
		assertNotNull(mod.getEvacList().get("Crowd"));
		assertTrue(warnings.getWarnings().toString(), warnings.getWarnings().toString().contains("KNOWN_DOOR_PROBS"));
		// an unread record refers to one record of a layer device: its records are all kept as written
		assertTrue(mod.getDevices().flatten().isEmpty());
		// The layer record is kept word for word in the unprocessed records rather than made into
		// a device.
		assertTrue(mod.getUnprocessedRecords(), mod.getUnprocessedRecords().contains("&DEVC ID='R-LAYER HEIGHT'"));
	}

	/**
	 * Wraps input's checked exceptions in an AssertionError holding the cause, so callers inside
	 * lambdas can use it without handling them.
	 */
	private static String inputQuiet(String name) {
		try {
			return input(name);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	@Test
	public void devicesStatisticsAndBoundaryQuantitiesExportAndImportBack() throws Exception {
		PyroMod mod = new PyroMod(true);
		// JetFan.fds supplies the FanDuct and NodeIn HVAC objects the duct and node devices
		// measure, and the first mesh used by the Heat statistic.
		FDS.newParser(FDS.V6).parseFile(input("JetFan.fds"), mod);
		DeviceManager devs = mod.getDevices();
		// Every point device is placed at (2, 2, 2.9) metres.
		UnitPoint3D at = new UnitPoint3D(2, 2, 2.9, SI.METER);
		AABoxGeom box = new AABoxGeom(new Point3d(0, 0, 0), new Point3d(2, 2, 2), 0);
		HeatDetector hd = new HeatDetector("HD", new FreePointLoc(at), new HeatLinkModel("Fast"));
		hd.getModel().setRTI(SIUS.newud(50, UnitSystem.RTI));
		AspiratorSampler sampler = new AspiratorSampler("ASAMP", new FreePointLoc(at));
		Aspirator asp = new Aspirator("ASP", new FreePointLoc(at));
		asp.setSamplerLines(Arrays.asList(new Aspirator.SamplerLine(sampler)));
		SprayModel spray = new SprayModel("Spray", mod.getPartList().get("Water"));
		// The spray model is added to the model's list so it is rendered; it is compared after the
		// read-back.
		mod.getSprayModels().add(spray);
		DryPipe pipe = new DryPipe("DRYPIPE");
		Sprinkler sprk = new Sprinkler("SPRK", new FreePointLoc(at), spray, new SprinklerLinkModel("Link"));
		sprk.setDryPipe(pipe);
		Nozzle nozzle = new Nozzle("NOZZLE", spray);
		// The nozzle and the kill control both take their input from the heat detector's first
		// output pin.
		nozzle.getInputPin().connect(hd.getOutputPins().get(0));
		ASimCtrlDevice kill = new ASimCtrlDevice.Kill("KILL");
		kill.getInputPin().connect(hd.getOutputPins().get(0));
		devs.addAll(Arrays.asList(new Thermocouple("THCP", new FreePointLoc(at, new Vector3d(1, 0, 0))),
			new SolidPointMeasurer("WALL", Quantity.WALL_TEMPERATURE.create(), new AttachedPointLoc(at)),
			new FlowMeasurer("FLOW", Quantity.VOLUME_FLOW.create(), new AARectangle(), FlowMeasurer.FLOW_POSITIVE),
			new AABoxMeasurer("HRR", Quantity.HRR.create(), box),
			new LayerMeasurer("LAYER", true, true, false, new UnitLineSeg3D(1, 1, 0, 1, 1, 3, SI.METER)),
			new PathObscurationMeasurer("BEAM", new UnitLineSeg3D(0, 0, 2, 3, 1, 2, SI.METER)), hd,
			new SmokeDetector("SD", new FreePointLoc(at)),
			new CableFailDetector("CABLE", new FreePointLoc(at), new CableFailDetector.CableInfo()), sampler, asp,
			pipe, sprk, new SprinklerLink("LINK", new FreePointLoc(at), new SprinklerLinkModel("Link2")), nozzle,
			new HvacDevice.DuctDevice("DUCT", Quantity.DUCT_VOLUME_FLOW.create(mod.getHvacList().get("FanDuct"))),
			new HvacDevice.NodeDevice("NODE", Quantity.NODE_PRESSURE.create(mod.getHvacList().get("NodeIn"))), kill));
		mod.getStatistics().add(new GasMsrStat("T avg", Quantity.TEMPERATURE.create(), box,
			Arrays.asList(QuantityOutput.STAT_MAX, QuantityOutput.STAT_MEAN)));
		// One statistic takes the max and mean over a box, the other the volume integral over the
		// first mesh.
		mod.getStatistics().add(new GasMsrStat("Heat", Quantity.HRRPUV.create(), new StatGeom.GridGeom(
			mod.getGridManager().flatten().get(0)), Arrays.asList(QuantityOutput.STAT_VOLUME_INTEGRAL)));
		mod.getBoundaries().setQuantities(Quantity.WALL_TEMPERATURE.create(), Quantity.NET_HEAT_FLUX.create());

		String text = FDS.newRenderer(mod).renderString(new FDSRenderProps());
		PyroMod again = new PyroMod(true);
		FDS.newParser(FDS.V6).parseString(text, again, null);
		// Compares class, name and statistics of each device in list order, so a changed order
		// also fails.
		assertEquals(names(devs.flatten()), names(again.getDevices().flatten()));
		assertEquals(names(mod.getStatistics().flatten()), names(again.getStatistics().flatten()));
		assertEquals(mod.getBoundaries().getQuantities(), again.getBoundaries().getQuantities());
		assertEquals(mod.getSprayModels().flatten(), again.getSprayModels().flatten());
		// read back, the model writes the same places, setpoints and model values
		assertEquals(text, FDS.newRenderer(again).renderString(new FDSRenderProps()));
		// Records kept unread on the first parse must come back unchanged after the second.
		assertEquals(mod.getUnprocessedRecords(), again.getUnprocessedRecords());
	}

	/** @return the class and name of each object, with the statistics it takes. */
	private static List<String> names(List<? extends INamed> objs) {
		// Objects that are not measurement statistics get nothing after the name; the order of
		// objs is kept.
		List<String> names = new ArrayList<String>();
		for (INamed o : objs)
			names.add(o.getClass().getSimpleName() + " " + o.getName()
				+ (o instanceof IMeasurementStat ? ((IMeasurementStat) o).getStats() : ""));
		return names;
	}
}
