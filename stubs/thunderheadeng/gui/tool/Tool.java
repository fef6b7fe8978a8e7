// Stand-in for the vendor library interface thunderheadeng.gui.tool.Tool (not available): written from its callers.
package thunderheadeng.gui.tool;

/** A mode of the mouse over a drawing surface; one tool is current at a time (see {@link ToolManager}). */
public interface Tool {
	/** The tool becomes current: it starts taking the input of its surface. */
	void activate();

	/** The tool stops being current. */
	void deactivate();

	/** Completes the operation in progress. */
	void finish();

	/** Abandons the operation in progress. */
	void cancel();

	/** Forgets the operation in progress, ready to start again. */
	void reset();

	/** Asks the surface the tool draws on to paint again. */
	void repaintSurface();
}
