package eltabex;

/**
 * Versions the program is made for.
 */
public class Version {
	/** The FDS version the program writes input files for. */
	public static final FDSVersion FDS_DESIGN = new FDSVersion(6);
}
