/*
 * Builds a small model with one FIRE surface and one unit box, saves it, and checks the program's
 * ways of reading model files. The tests open it in the running application and re-read it with
 * the current stream reader. They batch-convert it to FDS text together with hand-written 2012 and
 * 2006 files, and load it through the plug-in's data store. Each test gets its own temporary
 * folder and saved file from the helpers model and dir, so no test depends on another's files. A
 * last test captures the console output of the legacy face-touch check.
 */
package eltabex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InvalidClassException;
import java.io.ObjectOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;
import javax.vecmath.Point3d;

import org.jscience.physics.units.SI;
import org.junit.Test;

import eltabex.domain.boundcond.surf.Surface;
import eltabex.domain.geom.Obstruction;
import eltabex.io.extloader.DataStore;
import eltabex.legacy_2006_2.geom.BoundsFunctions;
import eltabex.test.LoaderWriterInputGen;
import eltabex.test.TestRoundTrip;

import pyroloader.IPyroGeomSrc;
import pyroloader.IPyroSurface;
import pyroloader.PyroLoadOptions;
import thunderheadeng.geometry.objs.AABoxGeom;

/**
 * Model files of this and the older versions, the plug-in, the batch conversion and the legacy face-touch check.
 */
public class ModelFilesTest {
	/**
	 * Saves a model whose obstruction Box spans (0,0,0) to (1,1,1) and uses FIRE, which is also
	 * registered in the surface manager; the tests below look for these names.
	 */
	private static File model(File dir) throws Exception {
		PyroMod mod = new PyroMod(true);
		Surface fire = new Surface("FIRE", java.awt.Color.RED, null);
		mod.getSurfaceMgr().add(fire);
		mod.getObstructions().add(new Obstruction("Box", new AABoxGeom(new Point3d(0, 0, 0), new Point3d(1, 1, 1), 0), fire));
		File f = new File(dir, "current.psm");
		Actions.saveModel(mod, f);
		return f;
	}

	/**
	 * Each call makes a new folder, so files written by different tests never collide.
	 */
	private static File dir() throws Exception {
		File dir = Files.createTempDirectory("models").toFile();
		dir.deleteOnExit();
		return dir;
	}

	@Test
	public void savedModelOpensInTheProgram() throws Exception {
		File f = model(dir());
		EltaBex[] app = { null };
		// The application is built, shown and given the file on the Swing event thread;
		// invokeAndWait returns only after that, so the checks below see the opened model.
		SwingUtilities.invokeAndWait(() -> {
			app[0] = new EltaBex();
			app[0].showApp();
			Actions.openModel(app[0].getMediator(), f);
		});
		PyroMod mod = app[0].getMediator();
		Obstruction box = mod.getObstructions().flatten(Obstruction.class).get(0);
		assertEquals("FIRE", box.getSurfaces()[0].getName());
		// Identity, not equality: after reading, the box must share the very surface object the
		// manager holds, as it did when saved.
		assertTrue(box.getSurfaces()[0] == mod.getSurfaceMgr().get("FIRE"));
		assertNotNull(app[0].getModelTree().pathTo(box));
		PyroMod again = new PyroMod(true);
		// Re-reads the same file with the current-version stream, whose constructor reads the
		// version int first, and compares both models by their serialized form.
		again.openModel(new eltabex.io.EltaBexObjectInputStream(new java.io.FileInputStream(f)), true);
		assertTrue(new TestRoundTrip("open").isSerialziedEqual(again.getLockObj(), mod.getLockObj()));
		// a change deep in the model, the second corner of the box, makes the two differ
		again.getObstructions().flatten(Obstruction.class).get(0).setGeom(
				new AABoxGeom(new Point3d(0, 0, 0), new Point3d(1, 1, 2), 0));
		assertFalse(new TestRoundTrip("open").isSerialziedEqual(again.getLockObj(), mod.getLockObj()));
		// The frame is disposed on the event thread, where Swing expects it.
		SwingUtilities.invokeAndWait(app[0].getActiveFrame()::dispose);
	}

	@Test
	public void batchConvertsModelFilesOfEachVersion() throws Exception {
		File dir = dir();
		model(dir);
		eltabex.legacy_2012_1.domain.Serialized s12 = new eltabex.legacy_2012_1.domain.Serialized();
		s12.grids.add(new eltabex.legacy_2012_1.domain.Grid("OldMesh", p12(0, 0, 0), p12(5, 5, 2), 10, 10, 4));
		try (ObjectOutputStream os = new ObjectOutputStream(new FileOutputStream(new File(dir, "v2012.psm")))) {
			// 45 lies in the 2012 range of 20 to 49, and it goes before the object because each
			// reader reads this int in its constructor. No shim version is above 45, and the class
			// names already start with eltabex.legacy_2012_1., so the 2012 reader resolves them as
			// themselves.
			os.writeInt(45);
			os.writeObject(s12);
		}
		eltabex.legacy_2006_2.domain.dependencies.DependencyTreeNode root = new eltabex.legacy_2006_2.domain.dependencies.DependencyTreeNode(null);
		root.add(new eltabex.legacy_2006_2.domain.Grid("Mesh2006", new eltabex.legacy_2006_2.UnitPoint3D(0, 0, 0, SI.METER),
				new eltabex.legacy_2006_2.UnitPoint3D(3, 2, 1, SI.METER), 6, 4, 2));
		try (ObjectOutputStream os = new ObjectOutputStream(new FileOutputStream(new File(dir, "v2006.psm")))) {
			// 12 is below 20, the 2006 range; the stored names start with eltabex.legacy_, which
			// the 2006 reader leaves for the stream to resolve.
			os.writeInt(12);
			os.writeObject(new eltabex.legacy_2006_2.io.PyroDataContainer(root));
		}

		// Converts every model file in the folder, writing .fds6 output and a load log into
		// test-output under it.
		LoaderWriterInputGen.main(new String[] { dir.getPath() });
		File out = new File(dir, "test-output");
		assertTrue(read(new File(out, "current.psm.fds6")).contains("&TAIL /"));
		assertTrue(read(new File(out, "v2012.psm.fds6")).contains("&MESH ID='OldMesh'"));
		assertTrue(read(new File(out, "v2006.psm.fds6")).contains("&MESH ID='Mesh2006'"));
		assertTrue(!read(new File(out, "load.txt")).contains("Error"));
	}

	private static eltabex.legacy_2012_1.thunderheadeng.units.UnitPoint3D p12(double x, double y, double z) {
		return new eltabex.legacy_2012_1.thunderheadeng.units.UnitPoint3D(
				new eltabex.legacy_2012_1.thunderheadeng.units.UnitDouble(x, SI.METER),
				new eltabex.legacy_2012_1.thunderheadeng.units.UnitDouble(y, SI.METER),
				new eltabex.legacy_2012_1.thunderheadeng.units.UnitDouble(z, SI.METER));
	}

	private static String read(File f) throws Exception {
		// Decodes with the platform's default charset.
		return new String(Files.readAllBytes(f.toPath()));
	}

	@Test
	public void pluginHandsTheHostSurfacesAndGeometry() throws Exception {
		File f = model(dir());
		DataStore store = new DataStore();
		store.readEltaBex(f.getPath(), new PyroLoadOptions("Host", ".", null, new int[] { 1, 2, 3, 4, 5, 6, 7 }, false, false));
		List<String> surfaces = new ArrayList<>();
		for (IPyroSurface s : store.getSurfaces())
			surfaces.add(s.getName());
		// On failure, the message lists the surface names that were found.
		assertTrue(surfaces.toString(), surfaces.contains("FIRE"));
		List<String> objs = new ArrayList<>();
		for (IPyroGeomSrc g : store.getGeomObjs())
			objs.add(g.getName());
		assertTrue(objs.toString(), objs.contains("Box"));

		// an FDS obstruction without SURF_ID has the default surface
		File fds = new File(dir(), "bare.fds");
		Files.write(fds.toPath(), "&OBST ID='Bare', XB=0,1,0,1,0,1 /\n&TAIL /\n".getBytes());
		DataStore host = new DataStore();
		host.readFDS(fds.getPath(), new PyroLoadOptions("Host", ".", null, new int[] { 1, 2, 3, 4, 5, 6, 7 }, false, false));
		assertEquals("INERT", host.getGeomObjs().iterator().next().getSurfaces()[0].getName());

		// a file of any version that holds other classes than a model's is refused before they are made
		PyroLoadOptions options = new PyroLoadOptions("Host", ".", null, new int[] { 1, 2, 3, 4, 5, 6, 7 }, false, false);
		// One version for each reader: 50 for the current one, 45 for 2012 and 12 for 2006. Each
		// sets the same filter, and javax.swing.JLabel matches none of its patterns before the
		// final !*, so the stream throws InvalidClassException.
		for (int version : new int[] { 50, 45, 12 }) {
			File other = new File(dir(), "other.psm");
			try (ObjectOutputStream os = new ObjectOutputStream(new FileOutputStream(other))) {
				os.writeInt(version);
				os.writeObject(new javax.swing.JLabel("not a model"));
			}
			assertThrows(InvalidClassException.class, () -> new DataStore().readEltaBex(other.getPath(), options));
		}
	}

	@Test
	public void legacyFaceTouchCheckRuns() throws Exception {
		PrintStream saved = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// The check's printout goes to a buffer, and System.out is restored in finally, so a
		// failing main does not leave later tests writing into the buffer.
		System.setOut(new PrintStream(out));
		try {
			BoundsFunctions.main(new String[0]);
		} finally {
			System.setOut(saved);
		}
		// trim drops surrounding whitespace such as a trailing line end.
		assertEquals("-1", out.toString().trim());
	}
}
