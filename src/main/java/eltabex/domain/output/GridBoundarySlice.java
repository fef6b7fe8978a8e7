/*
 * Represents a slice tied to one face of a grid. It keeps the grid and the face index alongside
 * the quantity and vector flag passed to Slice.
 */
package eltabex.domain.output;

import eltabex.domain.Grid;
import eltabex.domain.quantity.IQuantity;

/** Represents a boundary measurement on a Grid */
public class GridBoundarySlice extends Slice {
    static final long serialVersionUID = 1;
    
    /**
     * Both fields are final and have no setters, so the grid and the face stay as given at
     * construction.
     */
    private final Grid d_grid;
    private final int d_gridFace;
        
    public GridBoundarySlice(Grid grid, int gridFace, IQuantity msr, boolean vector) {
        super(msr, vector);
        d_grid = grid;
        d_gridFace = gridFace;
    }    
    public Grid getGrid() {
        return d_grid;
    }
    public int getGridFace() {
        return d_gridFace;
    }
}
