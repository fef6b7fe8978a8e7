/*
 * Hands a tool the snap constraint from one of two generators, chosen by the camera type of the
 * tool's view. The choice is made again on every call, so a change of camera takes effect on the
 * next request.
 */
package eltabex.mv.tools.constraint;

import eltabex.mv.tools.IPyroTool;

import thunderheadeng.scene3d.nativebuffered.PerspectiveCamera;
import thunderheadeng.scene3d.picking.ISnapConstraint;

/**
 * Select an {@link IConstraintGen} based on the whether the camera in a view
 * is perspective or not.
 */
public class CameraConstraintGen implements IConstraintGen
{
    public final IConstraintGen d_ortho;
    public final IConstraintGen d_persp;

    public CameraConstraintGen(ISnapConstraint ortho, ISnapConstraint persp)
    {
        this(new ConstantConstraintGen(ortho), new ConstantConstraintGen(persp));
    }

    public CameraConstraintGen(IConstraintGen ortho, IConstraintGen persp)
    {
        d_ortho = ortho;
        d_persp = persp;
    }

    @Override
    public ISnapConstraint getConstraint(IPyroTool tool)
    {
        // A PerspectiveCamera or any subclass selects the perspective generator. Any other camera,
        // or a null camera, falls to the orthographic one.
        return (tool.getView().getCamera() instanceof PerspectiveCamera ?
                        d_persp.getConstraint(tool) :
                        d_ortho.getConstraint(tool));
    }
}
