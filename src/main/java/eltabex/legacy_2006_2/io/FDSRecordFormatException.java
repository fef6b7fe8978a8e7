package eltabex.legacy_2006_2.io;

import eltabex.Intl;

/** An FDS input record whose values are not valid for its type. */
public class FDSRecordFormatException extends Exception {
	static final long serialVersionUID = 1L;

	public FDSRecordFormatException(FDSInputRecord record) {
		this(record, Intl.intl("The record is not valid."));
	}

	public FDSRecordFormatException(FDSInputRecord record, String message) {
		super(message + " " + record);
	}
}
