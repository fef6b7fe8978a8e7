package eltabex.io.fds;

/**
 * An FDS file could not be read.
 */
public class FDSParseException extends Exception {
	private static final long serialVersionUID = 1L;

	public FDSParseException(String message) {
		super(message);
	}
}
