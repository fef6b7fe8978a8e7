package eltabex.mv.tools.constraint;

import eltabex.mv.tools.IPyroTool;

import thunderheadeng.scene3d.picking.ISnapConstraint;

/**
 * Generate an {@link ISnapConstraint} for a given tool and view.
 */
public interface IConstraintGen
{
    /**
     * Get the {@link ISnapConstraint} for a tool in a view.
     */
    public ISnapConstraint getConstraint(IPyroTool tool);
}
