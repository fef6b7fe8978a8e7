package eltabex;

/**
 * A version of FDS that input files are written for.
 */
public class FDSVersion {
	public final int major;

	public FDSVersion(int major) {
		this.major = major;
	}
}
