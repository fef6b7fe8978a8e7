/*
 * Makes every geometry object returned by the mediator visible as one undoable step. run snapshots
 * the mediator's geometry list and each object's prior visibility into index-aligned storage, and
 * undo walks that same snapshot to restore them, so undo relies on a preceding run.
 */
package eltabex.legacy_2012_1.domain.tasks;

import java.util.ArrayList;
import java.util.List;

import eltabex.legacy_2012_1.PyroMod;
import eltabex.legacy_2012_1.domain.IPyroGeomSrc;
import eltabex.legacy_2012_1.thunderheadeng.util.Task;

public class ShowAllGeomTask implements Task {
    private final PyroMod d_mediator;
    private boolean[] d_oldVisible;
    private List<IPyroGeomSrc> d_allObjs;

    public ShowAllGeomTask(PyroMod mediator) {
        d_mediator = mediator;
    }

    @Override
    public boolean canUndo() {
        return true;
    }

    @Override
    public void undo() {
        d_mediator.pauseUpdates();
        int i = 0;
        for (IPyroGeomSrc obj : d_allObjs) {
            obj.setVisible(d_oldVisible[i]);
            i++;
        }

        // Both snapshots are dropped here, so another run is needed before undo can be called
        // again.
        d_oldVisible = null;
        d_allObjs = null;
        d_mediator.resumeUpdates();

    }

    @Override
    public int getEst() {
        return 0;
    }

    @Override
    public void run() {
        d_allObjs = new ArrayList<IPyroGeomSrc>(d_mediator.getAllGeom());
        d_oldVisible = new boolean[d_allObjs.size()];

        d_mediator.pauseUpdates();
        int i = 0;
        for (IPyroGeomSrc obj : d_allObjs) {
            d_oldVisible[i] = obj.isVisible();
            obj.setVisible(true);
            i++;
        }
        d_mediator.resumeUpdates();

    }

}
