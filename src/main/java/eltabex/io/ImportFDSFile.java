package eltabex.io;

import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.io.IOException;

import javax.swing.JOptionPane;

import eltabex.Intl;
import eltabex.PyroMod;
import eltabex.io.fds.FDS;
import eltabex.io.fds.FDSParseException;
import eltabex.io.fds.FDSParser;
import eltabex.io.fds.FDSWarningReport;

/**
 * Imports an FDS file into a model and tells the user what could not be read.
 */
public class ImportFDSFile {

	/**
	 * Reads an FDS 6 file into the model: its objects are added to the model's, the records that are not read are
	 * added to its additional records. The warnings are shown when the import ends.
	 * @param owner the window error messages belong to, or null.
	 * @param warnings where the warnings go; null to show them in a report of their own.
	 * @param print true to print messages and warnings instead of showing them in dialogs.
	 * @return true if the model changed.
	 */
	public static boolean readFDSFile(Component owner, FDSWarningReport warnings, String file, PyroMod mod,
			boolean print) {
		String records = mod.getUnprocessedRecords();
		FDSParser.Result result;
		try {
			result = FDS.newParser(FDS.V6).parseFile(file, mod);
		} catch (IOException | FDSParseException e) {
			String msg = String.format(Intl.intl("Could not read %1$s: %2$s"), file, e.getLocalizedMessage());
			if (print || GraphicsEnvironment.isHeadless())
				System.err.println(msg);
			else
				JOptionPane.showMessageDialog(owner, msg, Intl.intl("Import FDS"), JOptionPane.ERROR_MESSAGE);
			return false;
		}
		if (warnings == null)
			result.warningReport.showWarnings(print);
		else
			for (thunderheadeng.util.Warning w : result.warningReport.getWarnings())
				warnings.addWarning(w);
		return !result.addedObjects.isEmpty() || !records.equals(mod.getUnprocessedRecords());
	}
}
