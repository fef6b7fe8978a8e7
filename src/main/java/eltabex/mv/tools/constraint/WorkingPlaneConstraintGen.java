package eltabex.mv.tools.constraint;

import eltabex.mv.tools.APyroTool;
import eltabex.mv.tools.IPyroTool;

import thunderheadeng.scene3d.picking.ISnapConstraint;

/**
 * A generator that returns {@link APyroTool#getWorkingPlaneConstraint()}
 * or {@code null} if the tool is not an {@link APyroTool}.
 */
public class WorkingPlaneConstraintGen implements IConstraintGen
{
    public static final WorkingPlaneConstraintGen INSTANCE =
            new WorkingPlaneConstraintGen();
    
    @Override
    public ISnapConstraint getConstraint(IPyroTool tool)
    {
        // Only an APyroTool has a working plane; any other tool gets null, as from
        // NoConstraintGen.
        return (tool instanceof APyroTool ?
                ((APyroTool)tool).getWorkingPlaneConstraint() :
                null);
    }
}
