/*
 * Gives every tool the same snap constraint, fixed at construction, and never looks at the tool.
 */
package eltabex.mv.tools.constraint;

import eltabex.mv.tools.IPyroTool;

import thunderheadeng.scene3d.picking.ISnapConstraint;

public class ConstantConstraintGen implements IConstraintGen
{
    public final ISnapConstraint d_constraint;
    
    public ConstantConstraintGen(ISnapConstraint constraint)
    {
        d_constraint = constraint;
    }
    
    @Override
    public ISnapConstraint getConstraint(IPyroTool tool)
    {
        // A null constraint passed to the constructor is returned as is.
        return d_constraint;
    }

}
