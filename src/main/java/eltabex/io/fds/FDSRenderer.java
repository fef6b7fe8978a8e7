package eltabex.io.fds;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import eltabex.PyroMod;

/**
 * Writes a model as FDS input.
 */
public abstract class FDSRenderer {
	private final PyroMod d_mod;

	protected FDSRenderer(PyroMod mod) {
		d_mod = mod;
	}

	public PyroMod getModel() {
		return d_mod;
	}

	/** @return the FDS text of the model. */
	public abstract String renderString(FDSRenderProps props);

	/** Writes the FDS text of the model to a file. */
	public void renderFile(File file, FDSRenderProps props) throws IOException {
		Files.write(file.toPath(), renderString(props).getBytes(StandardCharsets.UTF_8));
	}
}
