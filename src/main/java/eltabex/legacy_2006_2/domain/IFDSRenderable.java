package eltabex.legacy_2006_2.domain;

import java.util.Collection;

import eltabex.legacy_2006_2.io.FDSInputRecord;

/** An object written to the FDS input file as records. */
public interface IFDSRenderable {
	/** @return the type of its records (e.g. OBST), or null if it writes only the records of its parts. */
	String getFDSType();

	/** Adds its records to c. */
	void getInputRecords(Collection<FDSInputRecord> c);
}
