/*
 * Modal choice of an integer refine or coarsen factor from 1 to 4, with a live preview of the
 * resulting cell counts. Both radio buttons share one button group, and they and both fields
 * report changes back to this dialog. Every change queues one shared Runnable on the event queue.
 * That Runnable turns the active field into a multiplier (n or 1/n) and applies it only to the
 * target grids, while the other grids count unscaled.
 */
package eltabex.gui.grid;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Window;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Collection;

import javax.swing.AbstractButton;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import eltabex.Intl;
import eltabex.domain.Grid;

import thunderheadeng.gui.GridBagHelper;
import thunderheadeng.gui.LinkStatus;
import thunderheadeng.gui.TitleSeparator;
import thunderheadeng.gui.guiButtonGroup;
import thunderheadeng.gui.guiDialog;
import thunderheadeng.gui.guiIntField;
import thunderheadeng.gui.guiLabel;
import thunderheadeng.gui.guiRadioButton;
import thunderheadeng.gui.guiTextField;
import thunderheadeng.util.IntVR;

public class RefineMeshDlg extends guiDialog
implements ItemListener, DocumentListener
{
    private guiRadioButton d_rbFine = new guiRadioButton(Intl.intl("Refine Factor:"));
    private guiRadioButton d_rbCoarse;
    private guiIntField d_fldFine = new guiIntField(1);
    private guiIntField d_fldCoarse;
    private Runnable d_updateCellCount;

    public RefineMeshDlg(Window parent, Collection<Grid> targetGrids, Collection<Grid> allOtherGrids)
    {
        super(parent, Intl.intl("Refine Mesh"), 9);

        // Accepted range is 1 to 4, matching the prompt label added to the layout below.
        d_fldFine.setValueRange(IntVR.between(1, 4, true, true));

        d_rbCoarse = new guiRadioButton(Intl.intl("Coarsen Factor:"));
        d_fldCoarse = new guiIntField(1);
        d_fldCoarse.setValueRange(IntVR.between(1, 4, true, true));

        new guiButtonGroup(new AbstractButton[] {d_rbFine, d_rbCoarse});

        d_rbFine.setSelected(true);
        d_rbCoarse.addItemListener(this);
        d_fldCoarse.getDocument().addDocumentListener(this);
        d_rbFine.addItemListener(this);
        d_fldFine.getDocument().addDocumentListener(this);

        final guiTextField numCells = new guiTextField();
        numCells.setHorizontalAlignment(guiTextField.RIGHT);
        numCells.setEditable(false);
        final guiTextField totalCells = new guiTextField();
        totalCells.setHorizontalAlignment(guiTextField.RIGHT);
        totalCells.setEditable(false);

        LinkStatus.link(d_rbFine, new Component[] {d_fldFine});
        LinkStatus.link(d_rbCoarse, new Component[] {d_fldCoarse});

        GridBagHelper gridBag = new GridBagHelper(getDialogPane());
        gridBag.addFilledRow(new guiLabel(Intl.intl("Please enter a value from 1 to 4:")));
        gridBag.addIdentRow(new Object[] {d_rbFine, d_fldFine});
        gridBag.addIdentRow(new Object[] {d_rbCoarse, d_fldCoarse});
        gridBag.addFilledRow(new TitleSeparator(Intl.intl("Resulting Cells")));
        gridBag.addIdentRow(new Object[] {new guiLabel(Intl.intl("Selected Meshes:")), numCells});
        gridBag.addIdentRow(new Object[] {new guiLabel(Intl.intl("All Meshes:")), totalCells});

        // If the active field fails validation, run returns early, leaving the previous preview
        // text. If neither button is selected, the factor stays 1.
        d_updateCellCount = new Runnable()
        {
            public void run()
            {
                double factor = 1;

                if (isRefine())
                {
                    if (!d_fldFine.validateData(false, false))
                        return;

                    factor = ((Integer)d_fldFine.getValue()).doubleValue();
                }
                else if (isCoarsen())
                {
                    if (!d_fldCoarse.validateData(false, false))
                        return;

                    factor = 1.0/((Integer)d_fldCoarse.getValue()).doubleValue();
                }

                long target = countCells(targetGrids, factor);
                long other = countCells(allOtherGrids, 1);

                numCells.setValue(Long.toString(target));
                totalCells.setValue(Long.toString(target + other));
            }
        };
        updateCellCount();
    }

    /**
     * Each axis count is scaled by factor and floored at 1, and each grid's product is added to
     * the running total and truncated to long. Example: a 10x10x3 grid with factor 0.25 gives
     * 2.5*2.5*1 = 6.25, so the total is 6. With factor 2 it gives 20*20*6 = 2400.
     */
    public static long countCells(Collection<Grid> grids, double factor)
    {
        long result = 0;

        for (Grid grid : grids)
        {
            result = (long)(result + Math.max(1, grid.getXDivisions().length*factor)
                    * Math.max(1, grid.getYDivisions().length*factor)
                    * Math.max(1, grid.getZDivisions().length*factor));
        }

        return result;
    }

    public boolean isCoarsen() { return d_rbCoarse.isSelected(); }
    public boolean isRefine() { return d_rbFine.isSelected(); }
    
    /**
     * Returns the refine value as is, otherwise the reciprocal of the coarsen value. Unlike the
     * preview, it reads the field without validating it first.
     */
    public double getValue()
    {
        if (isRefine())
            return ((Integer)d_fldFine.getValue()).doubleValue();

        return 1.0/((Integer)d_fldCoarse.getValue()).doubleValue();
    }

    /**
     * Defers the recount until after the current event has been handled, so the button and field
     * state are settled when read. The constructor's call queues the first preview this way.
     */
    private void updateCellCount()
    {
        EventQueue.invokeLater(d_updateCellCount);
    }

    public void itemStateChanged(ItemEvent e)
    {
        updateCellCount();
    }

    public void insertUpdate(DocumentEvent e)
    {
        updateCellCount();
    }

    public void removeUpdate(DocumentEvent e)
    {
        updateCellCount();
    }

    public void changedUpdate(DocumentEvent e)
    {
        updateCellCount();
    }
}
