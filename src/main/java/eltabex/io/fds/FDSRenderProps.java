package eltabex.io.fds;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Options for writing FDS records. A renderer that changes them for one record saves them first with
 * {@link #pushProps()} and restores them with {@link #popProps()}.
 */
public class FDSRenderProps {
	private boolean d_multiLine = false;
	private final Deque<Boolean> d_saved = new ArrayDeque<Boolean>();

	/** @return true if records are written one field per line. */
	public boolean isRenderMultiLine() {
		return d_multiLine;
	}

	public void setRenderMultiLine(boolean multiLine) {
		d_multiLine = multiLine;
	}

	public void pushProps() {
		d_saved.push(d_multiLine);
	}

	public void popProps() {
		d_multiLine = d_saved.pop();
	}
}
