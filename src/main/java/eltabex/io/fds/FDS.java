/*
 * Factories that pick a parser or renderer by input-file version, plus heuristics that guess that
 * version. For the parser, the version comes from the file extension alone. Classification scans
 * the file once per version, looking for keywords. Each distinct keyword found adds one point, and
 * a scan that fails to open or read the file counts only the keywords seen so far. Only version 6
 * yields a parser or renderer; every other version gives null.
 */
package eltabex.io.fds;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import eltabex.PyroMod;
import eltabex.io.fds.v6.parsers.FDS6Parser;
import eltabex.io.fds.v6.renderers.FDS6Renderer;

public class FDS {
	public static final int V6 = 6;
	public static final int V5 = 5;
	public static final int V4 = 4;
	public static final int VUNKNOWN = -1;

	public static FDSParser newParser(String fdsFile) {
		// Only the extension is consulted, so a ".data" file maps to V4 and gets a null parser.
		return newParser(getVersionFromFilename(fdsFile));
	}

	public static FDSParser newParser(int version) {
		switch (version) {
		case V5:
			return null;

		case V6:
			return new FDS6Parser();
		}

		return null;
	}

	public static FDSRenderer newRenderer(PyroMod mod) {
		return newRenderer(mod, V6);
	}

	public static FDSRenderer newRenderer(PyroMod mod, int version) {
		switch (version) {
		case V4:
			return null;

		case V5:
			return null;

		case V6:
			return new FDS6Renderer(mod);
		}

		return null;
	}

	private static int getVersionFromFilename(String fdsFile) {
		//extract file extension from string
		int extIx = fdsFile.lastIndexOf('.');
		if (extIx < 0) return VUNKNOWN; //no extension on file

		// The extension keeps its leading dot and the match is case-sensitive, so "x.FDS" is
		// VUNKNOWN.
		String ext = fdsFile.substring(extIx);

		if (ext.equals(".data")) return V4;
		if (ext.equals(".fds")) return V6;

		return VUNKNOWN;
	}

	/**
	 * @return {@link FDS#V6}, {@link FDS#V5}, {@link FDS#V4}, or {@link FDS#VUNKNOWN}
	 */
	public static int classify(String fdsFile) {
		int fds6Score = classifyScoreFDS6(fdsFile);
		int fds5Score = classifyScoreFDS5(fdsFile);
		int fds4Score = classifyScoreFDS4(fdsFile);

		// Any version 6 keyword wins outright, whatever the other scores are.
		if (fds6Score > 0) return V6;

		// V4 and V5 must strictly beat each other; a tie such as 1 to 1 falls through to VUNKNOWN.
		// For example, "a.fds" containing &MESH and &DEVC but no version 6 keyword scores 3 for V5
		// and 0 for V4, giving V5.
		if (fds4Score > 0 &&
			fds4Score > fds5Score) return V4;


		if (fds5Score > 0 &&
			fds5Score > fds4Score) return V5;

		return VUNKNOWN;
	}

	private static int classifyScoreFDS4(String fdsFile) {
		int score = 0;
		if (fdsFile.endsWith(".data")) score++;

		File file = new File(fdsFile);
		score += findInFile(file,
				"&GRID",
				"&HEAT",
				"&PDIM",
				"&PIPE",
				"&PL3D",
				"&SPRK",
				"&THCP");

		return score;
	}
	private static int classifyScoreFDS5(String fdsFile) {
		int score = 0;
		if (fdsFile.endsWith(".fds")) score++;

		File file = new File(fdsFile);
		score += findInFile(file,
				"&CLIP",
				"&CTRL",
				"&DEVC",
				"&DUMP",
				"&MATL",
				"&MESH",
				"&PROF",
				"&PROP",
				"&TABL",
				"&ZONE");

		return score;
	}
	private static int classifyScoreFDS6(String fdsFile) {
		File file = new File(fdsFile);
		int score = 0;

		score += findInFile(file,
					"MAXIMUM_PARTICLES",
					"N_PARTICLES",
					"N_PARTICLES_PER_CELL",
					"NU_SPEC",
					"NU_MATL",
					"C_SMAGORINSKY",
					"SPECIFIC_HEAT_LIQUID",
					"PARTICLES_PER_SECOND",
					"PARTICLE_VELOCITY",
					"HEAT_TRANSFER_COEFFICIENT");

		return score;
	}

	/**
	 * @return the number of <code>strings</code> contained in <code>file</code>.
	 */
	private static int findInFile(File file, String... strings) {
		List<String> toFind = new ArrayList<String>();
		for (String s : strings) toFind.add(s);

		Scanner scanner = null;
		try {
			scanner = new Scanner(file);

			List<String> found = new ArrayList<String>();
			// Each keyword is dropped from the list once found, so it counts at most once and
			// scanning stops as soon as all are found.
			while (scanner.hasNextLine() && !toFind.isEmpty()) {
				String ln = scanner.nextLine();

				found.clear();
				for (String t: toFind) {
					if (ln.contains(t)) found.add(t);
				}

				toFind.removeAll(found);
			}
		} catch (Throwable e) {
			e.printStackTrace();
		} finally {
			if (scanner != null) scanner.close();
		}

		return strings.length - toFind.size();
	}

}
