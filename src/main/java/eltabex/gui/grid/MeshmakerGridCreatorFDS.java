/*
 * Lets the user build a non-uniform mesh by typing cell counts and sizes per axis into a table,
 * and turns that table into a Grid. setValues fills the table from an existing grid, or just
 * clears it for null. validateData and createGrid both call calcCellSizes first and then read the
 * per-axis cell arrays. validateData also warns about cell counts that do not factor into 2, 3 and
 * 5, remembering a count the user accepted so it is not asked about again. It then requires each
 * axis's cell sizes to add up to the extent held by the GridPanel.
 */
package eltabex.gui.grid;

import java.util.Observer;

import javax.swing.JOptionPane;

import org.jscience.physics.units.Unit;

import eltabex.Intl;
import eltabex.EltaBex;
import eltabex.domain.Grid;
import eltabex.geom.Geometry;

import thunderheadeng.gui.Comm;
import thunderheadeng.units.UnitDouble;
import thunderheadeng.units.UnitPoint3D;

/**
 * A grid edit panel that goes with the GridPanel.  This one
 * has FDS-style grid controls.
 */
public class MeshmakerGridCreatorFDS extends MeshmakerGridCreator
{
    private GridPanel    d_gridDlg;
    private Grid         d_currentGrid;
    /**
     * Holds the X cell count the user last confirmed despite the warning. MIN_VALUE means nothing
     * is accepted, since no array length can equal it.
     */
    private int          d_acceptX = Integer.MIN_VALUE;
    private int          d_acceptY = Integer.MIN_VALUE;
    private int          d_acceptZ = Integer.MIN_VALUE;
    private final Comm   d_comm = new Comm();

    public MeshmakerGridCreatorFDS(GridPanel gridDlg)
    {
        super();
        // Key presses in the table reach d_comm, the same object that addObserver and
        // deleteObserver register with.
        d_table.addKeyListener(d_comm);
        d_gridDlg = gridDlg;

        // Starts with an empty table until a grid is supplied.
        setValues(null);
    }

    public void addObserver(Observer o) { d_comm.addObserver(o); }
    public void deleteObserver(Observer o) { d_comm.deleteObserver(o); }

    public String getPanelName() { return Intl.intl("Non-uniform"); }

    public void setValues(Grid grid)
    {
        d_currentGrid = grid;

        // The table is cleared even for null, so passing null resets the panel.
        clearTable();

        // Values are shown in the application's current length unit, and createGrid reads them
        // back in that same unit.
        Unit unit = EltaBex.getApp().getUnitSystem().getLengthUnit();

        if (grid != null)
        { // populate the table with the mesh
            MeshmakerEntry xList = buildEntryList(grid.getXDivisions(), unit);
            MeshmakerEntry yList = buildEntryList(grid.getYDivisions(), unit);
            MeshmakerEntry zList = buildEntryList(grid.getZDivisions(), unit);

            // One row index runs through all three loops, so X rows come first, then Y, then Z.
            // Column 0 holds the axis letter, column 1 the cell count and column 2 the value. For
            // example, two X entries and one each for Y and Z fill rows 0 to 3.
            int i = 0;
            for (MeshmakerEntry entry = xList; entry != null; ++i, entry = entry.next)
            {
                d_table.getModel().setValueAt(new String("X"), i, 0);
                d_table.getModel().setValueAt(new Integer(entry.numCells), i, 1);
                d_table.getModel().setValueAt(new Double(entry.value), i, 2);
            }

            for (MeshmakerEntry entry = yList; entry != null; ++i, entry = entry.next)
            {
                d_table.getModel().setValueAt(new String("Y"), i, 0);
                d_table.getModel().setValueAt(new Integer(entry.numCells), i, 1);
                d_table.getModel().setValueAt(new Double(entry.value), i, 2);
            }

            for (MeshmakerEntry entry = zList; entry != null; ++i, entry = entry.next)
            {
                d_table.getModel().setValueAt(new String("Z"), i, 0);
                d_table.getModel().setValueAt(new Integer(entry.numCells), i, 1);
                d_table.getModel().setValueAt(new Double(entry.value), i, 2);
            }
        }
    }

    public Grid createGrid(UnitPoint3D min, UnitPoint3D max)
    {
        // Runs before d_XCells, d_YCells and d_ZCells are read below.
        calcCellSizes();

        Unit unit = EltaBex.getApp().getUnitSystem().getLengthUnit();
        UnitDouble[] xs = new UnitDouble[d_XCells.length];
        UnitDouble[] ys = new UnitDouble[d_YCells.length];
        UnitDouble[] zs = new UnitDouble[d_ZCells.length];

        for (int i = 0; i < xs.length; ++i)
            xs[i] = new UnitDouble(d_XCells[i], unit);

        for (int i = 0; i < ys.length; ++i)
            ys[i] = new UnitDouble(d_YCells[i], unit);

        for (int i = 0; i < zs.length; ++i)
            zs[i] = new UnitDouble(d_ZCells[i], unit);

        // Each array element becomes one cell size along that axis, between min and max.
        return new Grid("Mesh", min, max, xs, ys, zs);
    }

    public boolean validateData(boolean gui, boolean mandatory)
    {
        // The superclass check runs first, so the factor and extent checks below only see
        // syntactically valid input.
        if (!super.validateData(gui, mandatory)) // ensure input syntax is valid
            return false;

        calcCellSizes();

        // A count is questioned only if it is not 2-3-5 factorable and differs from the last
        // accepted one. Example: 7 X cells prompts once; after OK, d_acceptX is 7 and revalidating
        // with 7 skips the prompt. Changing to 11 prompts again.
        if (d_XCells.length != d_acceptX && !RegularGridCreator.div235(d_XCells.length))
        {
            if (!gui)
                return false;

            if (JOptionPane.showConfirmDialog(null,
                    Intl.intl("The number of cells in the x direction is potentially inefficient: ")
            + d_XCells.length + "\n" + Intl.intl("The number must be factorable by 2, 3 and 5.") + "\n"
                    + "Valid totals include " + RegularGridCreator.getNextDiv235Down(d_XCells.length) + " and "
                    + RegularGridCreator.getNextDiv235Up(d_XCells.length) + ".\n"
                    + Intl.intl("Press OK to ignore this warning."),
                    Intl.intl("Invalid Cell Count"), JOptionPane.OK_CANCEL_OPTION) != JOptionPane.OK_OPTION)
            {
                // Cancelling forgets any earlier acceptance, so the next check asks again.
                d_acceptX = Integer.MIN_VALUE;
                return false;
            }
            else
            { // the user has indicated that this is OK
                d_acceptX = d_XCells.length;
            }
        }

        if (d_YCells.length != d_acceptY && !RegularGridCreator.div235(d_YCells.length))
        {
            if (!gui)
                return false;

            if (JOptionPane.showConfirmDialog(null,
                    Intl.intl("The number of cells in the y direction is potentially inefficient: ")
            + d_YCells.length + "\n" + Intl.intl("The number must be factorable by 2, 3 and 5.") + "\n"
                    + "Valid totals include " + RegularGridCreator.getNextDiv235Down(d_YCells.length) + " and "
                    + RegularGridCreator.getNextDiv235Up(d_YCells.length) + ".\n"
                    + Intl.intl("Press OK to ignore this warning."),
                    "Invalid Cell Count", JOptionPane.OK_CANCEL_OPTION) != JOptionPane.OK_OPTION)
            {
                d_acceptY = Integer.MIN_VALUE;
                return false;
            }
            else
            { // the user has indicated that this is OK
                d_acceptY = d_YCells.length;
            }
        }

        if (d_ZCells.length != d_acceptZ && !RegularGridCreator.div235(d_ZCells.length))
        {
            if (!gui)
                return false;

            if (JOptionPane.showConfirmDialog(null,
                    Intl.intl("The number of cells in the z direction is potentially inefficient: ")
            + d_ZCells.length + "\n" + Intl.intl("The number must be factorable by 2, 3 and 5.") + "\n"
                    + "Valid totals include " + RegularGridCreator.getNextDiv235Down(d_ZCells.length) + " and "
                    + RegularGridCreator.getNextDiv235Up(d_ZCells.length) + ".\n"
                    + Intl.intl("Press OK to ignore this warning."),
                    "Invalid Cell Count", JOptionPane.OK_CANCEL_OPTION) != JOptionPane.OK_OPTION)
            {
                d_acceptZ = Integer.MIN_VALUE;
                return false;
            }
            else
            { // the user has indicated that this is OK
                d_acceptZ = d_ZCells.length;
            }
        }

        // The extent checks run only after all three count checks pass, and the first axis that
        // fails stops validation.
        double totalX = 0;
        double totalY = 0;
        double totalZ = 0;
        // The expected length of each axis is the GridPanel's max minus min, indexed 0, 1, 2 for
        // X, Y, Z.
        double theoreticalX = d_gridDlg.getMax(0) - d_gridDlg.getMin(0);
        double theoreticalY = d_gridDlg.getMax(1) - d_gridDlg.getMin(1);
        double theoreticalZ = d_gridDlg.getMax(2) - d_gridDlg.getMin(2);

        for (int i = 0; i < d_XCells.length; ++i)
            totalX += d_XCells[i];

        Unit unit = EltaBex.getApp().getUnitSystem().getLengthUnit();
        // TOL is given in Geometry.LU and is converted to the display length unit, because the
        // totals being compared are in that unit. Example: with an extent of 10 and cells summing
        // to 9.99, the check fails whenever delta is below 0.01.
        double delta = UnitDouble.convert(TOL, Geometry.LU, unit);

        if (Math.abs(totalX - theoreticalX) > delta)
        {
            if (gui)
                showDimensionError("X", totalX, theoreticalX, delta);

            return false;
        }

        for (int i = 0; i < d_YCells.length; ++i)
            totalY += d_YCells[i];

        if (Math.abs(totalY - theoreticalY) > delta)
        {
            if (gui)
                showDimensionError("Y", totalY, theoreticalY, delta);

            return false;
        }

        for (int i = 0; i < d_ZCells.length; ++i)
            totalZ += d_ZCells[i];

        if (Math.abs(totalZ - theoreticalZ) > delta)
        {
            if (gui)
                showDimensionError("Z", totalZ, theoreticalZ, delta);

            return false;
        }

        return true;
    }
}
