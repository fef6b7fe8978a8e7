package eltabex.gui.grid;

/** A run of equal cells along one axis of a mesh, in a linked list of runs. */
public class MeshmakerEntry {
	public int numCells;
	/** The width of each cell of the run. */
	public double value;
	public MeshmakerEntry next;

	public MeshmakerEntry(int numCells, double value) {
		this.numCells = numCells;
		this.value = value;
	}
}
