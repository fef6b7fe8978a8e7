/*
 * A stateless generator that supplies no snap constraint for any tool, so one shared instance
 * serves every caller.
 */
package eltabex.mv.tools.constraint;

import eltabex.mv.tools.IPyroTool;

import thunderheadeng.scene3d.picking.ISnapConstraint;

public class NoConstraintGen implements IConstraintGen
{
    public static final NoConstraintGen INSTANCE = new NoConstraintGen();
    
    /**
     * Return {@code null}.
     */
    @Override
    public ISnapConstraint getConstraint(IPyroTool tool)
    {
        return null;
    }
}
