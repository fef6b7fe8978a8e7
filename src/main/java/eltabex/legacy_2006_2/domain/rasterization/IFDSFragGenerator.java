package eltabex.legacy_2006_2.domain.rasterization;

import java.util.Collection;

import eltabex.legacy_2006_2.domain.Grid;
import eltabex.legacy_2006_2.io.FDSInputRecord;

/** Writes an object that FDS cannot take as it is as records of grid-aligned pieces of it. */
public interface IFDSFragGenerator {
	/** Adds to out the records of the pieces of the object on the cells of grid. */
	void getFragments(Grid grid, Collection<FDSInputRecord> out);
}
