/*
 * Wraps another snap constraint. Ray snapping goes straight to the wrapped constraint, while point
 * snapping skips it and only shifts the given position by a fixed vector.
 */
package eltabex.mv.tools.constraint;

import javax.vecmath.Matrix4d;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import thunderheadeng.geometry.Util3D;
import thunderheadeng.scene3d.picking.ISnapConstraint;
import thunderheadeng.util.Pair;

/**
 * Offsets the snap point returned by the constraint by some offset,
 * and leaves ray snapping unchanged.
 */
public class OffsetPointConstraint implements ISnapConstraint
{
    public final ISnapConstraint rayConstraint;
    public final Vector3d offset;
    
    public OffsetPointConstraint(ISnapConstraint rayConstraint,
                                 Vector3d offset)
    {
        this.rayConstraint = rayConstraint;
        this.offset = offset;
    }
    
    @Override
    public Pair<Point3d, Point3d> snapRay(Point3d origin, Vector3d direction)
    {
        return rayConstraint.snapRay(origin, direction);
    }

    /**
     * The result depends only on pos and offset; the wrapped constraint is not consulted.
     */
    public Point3d snapPoint(Point3d pos)
    {
        return Util3D.add(pos,offset);
    }

    @Override
    public ISnapConstraint transform(Matrix4d m)
    {
        // Transforming builds a new wrapper, leaving this one unchanged, and applies the same
        // matrix to both the inner constraint and the offset.
        return new OffsetPointConstraint(rayConstraint.transform(m),
                                         Util3D.xform(m,offset));
    }

}
