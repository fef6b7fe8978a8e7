// Stand-in for the vendor library interface thunderheadeng.gui.IEditor (not available): written from its callers.
package thunderheadeng.gui;

/** The editor half of a list-and-editor dialog: shows one object and writes the edits back. */
public interface IEditor<T> {
	/** Writes the current entries into obj for a live view, without an undoable task; returns obj. */
	T preview(T obj);

	/** Shows obj (null: nothing to edit). */
	void init(T obj);

	/** Writes the entries into obj as an undoable task; returns the edited object. */
	T commit(T obj);

	guiPanel getEditorPanel();
}
