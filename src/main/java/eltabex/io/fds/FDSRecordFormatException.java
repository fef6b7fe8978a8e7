package eltabex.io.fds;

import eltabex.Intl;

/**
 * A record holds values that cannot be turned into model objects.
 */
public class FDSRecordFormatException extends FDSParseException {
	private static final long serialVersionUID = 1L;

	private final transient FDSParseRecord d_record;

	public FDSRecordFormatException(FDSParseRecord record, String message) {
		super(String.format(Intl.intl("Line %1$d, &%2$s: %3$s"), record.getLine(), record.getType(), message));
		d_record = record;
	}

	public FDSParseRecord getRecord() {
		return d_record;
	}
}
