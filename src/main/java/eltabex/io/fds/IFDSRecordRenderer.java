package eltabex.io.fds;

import eltabex.domain.IPyroObject;

/**
 * Where renderers send the records they make.
 */
public interface IFDSRecordRenderer {

	/** @return the options records are written with. */
	FDSRenderProps props();

	/**
	 * Writes a record.
	 * @param obj the model object the record comes from, or null.
	 */
	void render(FDSRenderRecord rec, IPyroObject obj);
}
