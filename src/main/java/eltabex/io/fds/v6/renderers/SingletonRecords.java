package eltabex.io.fds.v6.renderers;

import eltabex.io.fds.FDSRecord;
import eltabex.io.fds.FDSRenderRecord;
import eltabex.io.fds.IFDSRecordRenderer;
import eltabex.io.fds.v6.FDS6Const;

/**
 * The records an FDS file holds at most once, which several objects may contribute fields to.
 */
public class SingletonRecords {
	public final FDSRecord timeRec = FDS6Const.newRenderRecord("TIME");
	public final FDSRecord dumpRec = FDS6Const.newRenderRecord("DUMP");

	/** Writes the records that have fields. */
	public void render(IFDSRecordRenderer rr) {
		for (FDSRecord rec : new FDSRecord[] { timeRec, dumpRec })
			if (!rec.isEmpty())
				rr.render((FDSRenderRecord) rec, null);
	}
}
