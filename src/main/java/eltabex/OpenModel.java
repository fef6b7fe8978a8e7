package eltabex;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;

import eltabex.io.EltaBexObjectInputStream;

import thunderheadeng.io.CopyFile;
import thunderheadeng.util.Warning;
import thunderheadeng.util.WarningReport;

/**
 * Opens a model file into a model: a file of the current version directly, a file of an older version (the 2012
 * and 2006 versions) through the legacy readers, once the user agreed.
 */
public class OpenModel {
	public static final int OK = 0;
	public static final int TOO_OLD = 2;
	public static final int TOO_NEW = 3;
	public static final int FAILED = 4;

	/** What opening a file asks of the program and its user. */
	public interface Callbacks {
		/** @return true to open (and convert) a file of the older format <code>version</code>. */
		boolean confirmOpenUnsupported(int version);

		/** @return true to keep a copy of an older file (its name + ".bak") before it is converted. */
		boolean doBackup();

		/** Reports the error that made the opening fail. */
		void setError(Throwable error);

		/** Sets the 3D view's active snapper for the opened model. */
		void setActiveSnapper(int snapper);

		/** Sets whether the 3D view shows background images. */
		void setShowBgImagesSelected(boolean show);

		/** Sets the 3D view's snap spacing (m). */
		void setSnapToSpacing(double spacing);
	}

	// Model files keep no view settings: the opened model gets the view's defaults
	private static final int DEF_SNAPPER = 0;
	private static final boolean DEF_SHOW_BG_IMAGES = true;
	private static final double DEF_SNAP_SPACING = 0.1;

	/**
	 * Replaces the contents of <code>mod</code> with the model in file <code>f</code>; the undo history is cleared.
	 * 
	 * @param interactive
	 *            true to show the warnings of a conversion in a dialog, false to print them.
	 * @return {@link #OK}, {@link #TOO_OLD} (older format the user chose not to open), {@link #TOO_NEW} or
	 *         {@link #FAILED} (the error went to {@link Callbacks#setError}).
	 */
	public static int openModel(PyroMod mod, File f, boolean interactive, Callbacks cb) {
		try {
			int version;
			try (EltaBexObjectInputStream is = new EltaBexObjectInputStream(open(f))) {
				version = is.getVersion();
				if (is.canOpenVersion())
					mod.openModel(is, true);
			}
			if (version > EltaBexObjectInputStream.CURRENT_VERSION)
				return TOO_NEW;
			if (version < EltaBexObjectInputStream.CURRENT_VERSION) {
				if (!cb.confirmOpenUnsupported(version))
					return TOO_OLD;
				if (cb.doBackup())
					CopyFile.copy(f, new File(f.getPath() + ".bak"));
				String[] colNames = { Intl.intl("Record"), Intl.intl("Action") };
				WarningReport<Warning> warnings = new WarningReport<Warning>(Warning.class,
						Warning.getWarningInfoTypes(), colNames, 0);
				openLegacy(mod, f, version, warnings);
				warnings.showWarnings(!interactive);
			}
		} catch (Exception e) {
			cb.setError(e);
			return FAILED;
		}
		cb.setActiveSnapper(DEF_SNAPPER);
		cb.setShowBgImagesSelected(DEF_SHOW_BG_IMAGES);
		cb.setSnapToSpacing(DEF_SNAP_SPACING);
		return OK;
	}

	private static InputStream open(File f) throws IOException {
		return new BufferedInputStream(new FileInputStream(f));
	}

	/**
	 * Reads a file of the 2012 (version 20 and later) or 2006 format, converts it into a new model and replaces the
	 * contents of <code>mod</code> with it.
	 */
	private static void openLegacy(PyroMod mod, File f, int version, WarningReport<Warning> warnings) throws Exception {
		PyroMod conv = new PyroMod();
		if (version >= 20) {
			try (eltabex.legacy_2012_1.io.EltaBexObjectInputStream is =
					new eltabex.legacy_2012_1.io.EltaBexObjectInputStream(open(f), Collections.emptySet())) {
				eltabex.legacy_2012_1.PyroMod old = new eltabex.legacy_2012_1.PyroMod();
				old.openModel(is, true);
				conv.fromLegacy(null, old, warnings);
			}
		} else {
			try (eltabex.legacy_2006_2.EltaBexObjectInputStream is =
					new eltabex.legacy_2006_2.EltaBexObjectInputStream(open(f))) {
				eltabex.legacy_2006_2.PyroMod old = new eltabex.legacy_2006_2.PyroMod();
				old.openModel(is, true);
				conv.fromLegacy(null, old, warnings);
			}
		}
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		conv.saveModel(buf);
		try (EltaBexObjectInputStream is = new EltaBexObjectInputStream(new ByteArrayInputStream(buf.toByteArray()))) {
			mod.openModel(is, true);
		}
	}
}
