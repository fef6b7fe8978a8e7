/*
 * Command-line driver that loads one file through DataStore, as FDS when the name ends in ".fds"
 * in any letter case and as a model file otherwise. It then prints the plug-in revision, each
 * surface with its colour and texture, and the geometry sources as an indented tree.
 */
package eltabex.io.extloader;

import java.util.Arrays;

import pyroloader.IPyroDataStore;
import pyroloader.IPyroGeom;
import pyroloader.IPyroGeomSrc;
import pyroloader.IPyroSurface;
import pyroloader.PyroLoadOptions;

/**
 * Plays the host program of the plug-in: reads a model file, or an FDS file (name ending in ".fds"), through
 * {@link DataStore} and lists the surfaces and geometry objects it hands out.
 */
public class LoaderHost {
	/**
	 * Display names indexed directly by the type codes from getType().
	 */
	private static final String[] SRC_TYPES = { "other", "group", "vent", "obstruction", "hole", "mesh" };
	private static final String[] GEOM_TYPES = { "unsupported", "group", "transformed", "mesh", "box", "polygon",
			"polyline", "point" };

	public static void main(String[] args) throws Exception {
		// Exactly one argument is accepted; anything else prints usage and exits with status 1.
		if (args.length != 1) {
			System.err.println("Usage: LoaderHost <model file or FDS file>");
			System.exit(1);
		}
		IPyroDataStore store = new DataStore();
		PyroLoadOptions opt = new PyroLoadOptions("LoaderHost", System.getProperty("user.dir"), null,
				new int[] { 1, 2, 3, 4, 5, 6, 7 }, false, false);
		if (args[0].toLowerCase().endsWith(".fds"))
			store.readFDS(args[0], opt);
		else
			store.readEltaBex(args[0], opt);

		System.out.println("Plug-in revision " + store.getEltaBexRevision());
		System.out.println("Surfaces:");
		for (IPyroSurface s : store.getSurfaces()) {
			// getRGB includes the alpha byte, so opaque red prints as ffff0000.
			System.out.printf("  \"%s\" colour %s, texture %s%n", s.getName(), Integer.toHexString(s.getColor().getRGB()),
					s.getDiffuseTexture() == null ? "none"
							: s.getDiffuseTexture().getFilename() + " " + Arrays.toString(s.getDimensions()));
		}
		System.out.println("Geometry objects:");
		for (IPyroGeomSrc src : store.getGeomObjs())
			print(src, "  ");
	}

	/**
	 * Prints one source per line, then its children two spaces deeper, recursively.
	 */
	private static void print(IPyroGeomSrc src, String indent) {
		IPyroGeom g = src.getGeom();
		// Surface names are joined with ", ", with the separator only after the first name.
		StringBuilder surfs = new StringBuilder();
		for (IPyroSurface s : src.getSurfaces())
			surfs.append(surfs.length() == 0 ? "" : ", ").append(s.getName());
		// A geometry with zero primitives prints as "no geometry" with no type or bounds.
		String geom = g.getNumPrims() == 0 ? "no geometry"
				: String.format("%s geometry, %d primitives, bounds %s", GEOM_TYPES[g.getType()], g.getNumPrims(),
						Arrays.toString(g.getBoundingBox()));
		System.out.printf("%s%s \"%s\": %s, surfaces [%s]%n", indent, SRC_TYPES[src.getType()], src.getName(), geom,
				surfs);
		if (src.getChildren() != null)
			for (IPyroGeomSrc child : src.getChildren())
				print(child, indent + "  ");
	}
}
