package eltabex.io.fds;

import eltabex.domain.IPyroObject;

/**
 * Collects rendered records as FDS text, one record per line (or per field, when written multi-line).
 */
public class FDSStringRenderer implements IFDSRecordRenderer {
	private final FDSRenderProps d_props;
	private final StringBuilder d_text = new StringBuilder();

	public FDSStringRenderer(FDSRenderProps props) {
		d_props = props;
	}

	@Override
	public FDSRenderProps props() {
		return d_props;
	}

	@Override
	public void render(FDSRenderRecord rec, IPyroObject obj) {
		d_text.append(rec.toFDSString(d_props)).append('\n');
	}

	/** @return the text of the records rendered so far. */
	@Override
	public String toString() {
		return d_text.toString();
	}
}
