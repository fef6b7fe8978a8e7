package eltabex.io.fds;

import eltabex.Intl;

import thunderheadeng.util.Warning;
import thunderheadeng.util.WarningReport;

/**
 * The warnings of an FDS import: for each, where in the file and what the problem is, and what was done.
 */
public class FDSWarningReport extends WarningReport<Warning> {

	public FDSWarningReport() {
		super(Warning.class, Warning.getWarningInfoTypes(),
			new String[] { Intl.intl("Record"), Intl.intl("Action") }, -1);
	}

	/** Adds a warning about a record: its line, type and ID are named. */
	public void addWarning(FDSParseRecord rec, String message, String action) {
		Object id = rec.getSpec() != null && rec.getSpec().getField("ID") != null ? rec.getString("ID") : null;
		String where = "&" + rec.getType() + (id == null ? "" : " '" + id + "'");
		addWarning(rec.getLine(), where + ": " + message, action);
	}

	/** Adds a warning about a line of the file. */
	public void addWarning(int line, String message, String action) {
		addWarning(new Warning(String.format(Intl.intl("Line %1$d, %2$s"), line, message), action));
	}
}
