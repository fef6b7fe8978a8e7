package eltabex.legacy_2006_2.io;

import eltabex.legacy_2006_2.PyroMod;

/** Reads the FDS records of one type into the model of the parsing. */
public abstract class AFDSRecordProcessor {
	private final FDSParsingInfo d_info;

	protected AFDSRecordProcessor(FDSParsingInfo info) {
		d_info = info;
	}

	/** @return the record type this processor reads. */
	public abstract String getFDSTypeParsed();

	/** @return true if the record was of this processor's type and was read. */
	public abstract boolean process(FDSInputRecord record) throws FDSRecordFormatException;

	/** Called after the last record. */
	public abstract void done();

	protected PyroMod getContainer() {
		return d_info.getContainer();
	}

	protected void flagPyroTypeAffected(Class<?> type) {
		d_info.flagAffected(type);
	}
}
