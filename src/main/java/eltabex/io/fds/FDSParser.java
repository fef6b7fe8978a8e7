package eltabex.io.fds;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import eltabex.PyroMod;
import eltabex.domain.IPyroObject;

/**
 * Reads FDS input into a model.
 */
public abstract class FDSParser {

	/** What an import produced besides the model's objects. */
	public static class Result {
		/** The problems met and what was done about them. */
		public final FDSWarningReport warningReport;
		/** The objects added to the model, in the order they were added. */
		public final List<IPyroObject> addedObjects;

		public Result(FDSWarningReport warningReport, List<IPyroObject> addedObjects) {
			this.warningReport = warningReport;
			this.addedObjects = addedObjects;
		}
	}

	/**
	 * Reads an FDS file into a model.
	 */
	public Result parseFile(String file, PyroMod target) throws IOException, FDSParseException {
		String text = new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8);
		return parse(text, file, target, null);
	}

	/**
	 * Reads FDS text into a model.
	 * @param referenced the model whose objects a record refers to when the text does not define them, or null.
	 */
	public Result parseString(String text, PyroMod target, PyroMod referenced) throws FDSParseException {
		return parse(text, null, target, referenced);
	}

	/**
	 * @param source the name of the file read, or null.
	 */
	protected abstract Result parse(String text, String source, PyroMod target, PyroMod referenced)
			throws FDSParseException;
}
