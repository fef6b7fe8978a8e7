/*
 * Translation case of TransformTask: the offset is converted to a Point3d in Geometry.LU at
 * construction, and each iteration's matrix translates by that offset times the iteration number.
 */
package eltabex.legacy_2012_1.domain.tasks;

import java.util.Collection;

import javax.vecmath.Matrix4d;
import javax.vecmath.Point3d;

import eltabex.legacy_2012_1.PyroMod;
import eltabex.legacy_2012_1.domain.IPyroObject;
import eltabex.legacy_2012_1.geom.Geometry;
import eltabex.legacy_2012_1.thunderheadeng.geometry.Util;
import eltabex.legacy_2012_1.thunderheadeng.units.UnitPoint3D;

public class TranslateTask extends TransformTask {
    private final Point3d d_offset;

    public TranslateTask(PyroMod mediator,
            Collection<? extends IPyroObject> objs,
            int numCopiesToMake,
            UnitPoint3D offset) {
        super(mediator, objs, numCopiesToMake);
        Point3d offset_p = offset.getPoint3dValue(Geometry.LU);
        d_offset = offset_p;

    }

    @Override
    public Matrix4d getXFormForIteration(int curr) {
        Point3d ret = new Point3d(d_offset);
        // For an offset of (1,0,2) and curr 3 this gives a translation of (3,0,6), so copy k lies
        // k offsets from the original.
        ret.scale(curr);
        return Util.translateMat(ret.x, ret.y, ret.z);
    }

}
