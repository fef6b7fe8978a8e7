/*
 * When run, stores a ramp on a material under the given ramp type key through a single setValue
 * call with true as its third argument; the task reports that it cannot be undone.
 */
package eltabex.legacy_2006_2.domain;

import thunderheadeng.util.Task;

public class RampTask implements Task
{

    private Material d_mat;
    private Ramp d_ramp;
    private String d_rampType;

    public RampTask(Material mat, Ramp ramp, String rampType)
    {
        d_mat = mat;
        d_ramp = ramp;
        d_rampType = rampType;
    }

    public boolean canUndo()
    {
        return false;
    }

    public void undo()
    {
    }

    public int getEst()
    {
        return 0;
    }

    public void run()
    {
        d_mat.setValue(d_rampType, d_ramp, true);
    }

}
