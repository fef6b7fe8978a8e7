package eltabex.legacy_2006_2.thunderheadeng.gui;

/** A view of a {@link Document}, refreshed when the document's data changes. */
public interface View {
	void update(Document doc);
}
